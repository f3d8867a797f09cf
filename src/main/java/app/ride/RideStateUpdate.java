package app.ride;

import java.util.concurrent.Callable;

import Y1.s_2;
import Y1.z_2;
import d2.j_2;
import kotlin.Unit;

public final class RideStateUpdate implements Callable {
    public final MapReportDao dao;
    public final String first;
    public final String second;

    public RideStateUpdate(final MapReportDao dao, final String first, final String second) {
        this.dao = dao;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        final MapReportDao dao = this.dao;
        final s_2 database = dao.database;
        final z_2 uploadedUpdater = dao.uploadedUpdater;
        // first binds to position 1 and second to position 2.
        final j_2 acquire = uploadedUpdater.a();
        acquire.k(1, this.first);
        acquire.k(2, this.second);
        // The outer finally passes the statement to d even when c, e, p or k throws.
        try {
            database.c();
            try {
                acquire.e();
                database.p();
            } finally {
                database.k();
            }
        } finally {
            uploadedUpdater.d(acquire);
        }
        return Unit.INSTANCE;
    }
}
