package com.galletia.ridesentinel

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/** The code reads many resources by their numeric ids; public.xml must keep those ids resolving. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test fun numericIdsResolveToTheirTexts() {
        // Pinned: the name and the number the code uses are the same resource.
        assertEquals(2131755457, R.string.common_loading)
        assertEquals("Loading…", context.getString(2131755457))
        // Formatted as the call sites do: one string, two ints with literal percent signs.
        assertEquals("Last: 5 min ago · Sent", context.getString(2131755104, "5 min ago · Sent"))
        assertEquals("80% agreement, 90% needed", context.getString(2131756541, 80, 90))
        assertEquals(
            "The advisor needs at least 20 recent offers; you have 3 so far.",
            context.getString(R.string.ai_need_more_data, 20, 3),
        )
        // The plural the health check uses, by its number.
        assertEquals("1 open error", context.resources.getQuantityString(2131623944, 1, 1))
        assertEquals("4 open errors", context.resources.getQuantityString(2131623944, 4, 4))
    }

    @Test fun drawablesAndServiceConfigLoad() {
        for (id in listOf(R.drawable.ic_notification, R.drawable.ic_shield)) {
            assertTrue(context.getDrawable(id)!!.intrinsicWidth > 0)
        }
        val xml = context.resources.getXml(R.xml.accessibility_service_config)
        while (xml.next() != XmlPullParser.START_TAG) Unit
        val packages = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "packageNames")
        assertTrue(packages.split(',').containsAll(listOf("com.ubercab.driver", "me.lyft.android.driver")))
    }
}
