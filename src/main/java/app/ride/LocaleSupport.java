package app.ride;

import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.listeners.LocaleChangeListener;
import kotlin.Result;
import kotlin.ResultKt;

/**
 * Picks the app locale and stores it in currentLocale. applyLocale does nothing until localeHolder
 * is set.
 */
public abstract class LocaleSupport {
   public static volatile ExportData localeHolder;
   public static volatile Locale currentLocale;
   public static volatile LocaleChangeListener onChanged;
   public static final Set SUPPORTED_LANGUAGES = app.earnings.util.G_2.h(new String[]{"en", "fr", "es", "pt", "de", "ar", "ja"});

   public static void applyLocale() {
      ExportData holder = LocaleSupport.localeHolder;
      if(holder != null) {
         Object failureValue = null;
         Object outcome;
         try {
            int sdk = Build.VERSION.SDK_INT;
            // Below API 33 there is no LocaleManager, so currentLocale becomes null there.
            if(sdk >= 33) {
               List systemLocales = x4.x_2.a;
               List appLocales;
               if(sdk >= 33) {
                  LocaleManager manager = holder.context.getSystemService(LocaleManager.class);
                  LocaleList applicationLocales;
                  if(manager != null && (applicationLocales = manager.getApplicationLocales()) != null) {
                     appLocales = ExportData.localeListToList(applicationLocales);
                  } else {
                     appLocales = null;
                  }
                  // With no manager or no app-specific list, x4.x_2.a stands in.
                  if(appLocales == null) {
                     appLocales = systemLocales;
                  }
               } else {
                  appLocales = systemLocales;
               }

               // The app list only gates the search. An empty one yields null, and the match
               // itself is taken from the device locales, or from x4.x_2.a when the manager gives
               // none.
               if(!appLocales.isEmpty()) {
                  if(sdk >= 33) {
                     LocaleManager manager = holder.context.getSystemService(LocaleManager.class);
                     LocaleList deviceLocales;
                     ArrayList deviceList;
                     if(manager != null && (deviceLocales = manager.getSystemLocales()) != null) {
                        deviceList = ExportData.localeListToList(deviceLocales);
                     } else {
                        deviceList = null;
                     }
                     if(deviceList != null) {
                        systemLocales = deviceList;
                     }
                  }

                  // first locale whose language is supported
                  Iterator iterator = systemLocales.iterator();
                  Object candidate;
                  Locale locale;
                  do {
                     if(!iterator.hasNext()) {
                        candidate = null;
                        break;
                     }
                     candidate = iterator.next();
                     locale = (Locale)candidate;
                  } while(!LocaleSupport.SUPPORTED_LANGUAGES.contains(locale.getLanguage()));

                  outcome = (Locale)candidate;
                  // No supported language found: falls back to x4.o_2.F on that same list.
                  if(outcome == null) {
                     outcome = (Locale)x4.o_2.F(systemLocales);
                  }
               } else {
                  outcome = null;
               }
            } else {
               outcome = null;
            }
         } catch(Throwable e) {
            outcome = ResultKt.createFailure(e);
         }

         // An exception during the lookup leaves currentLocale null instead of propagating.
         LocaleSupport.currentLocale = (Locale)(!(outcome instanceof Result.Failure) ? outcome : failureValue);

         // The listener runs only after currentLocale is set, so it sees the new value. Anything
         // it throws is swallowed.
         try {
            LocaleChangeListener listener = LocaleSupport.onChanged;
            if(listener != null) {
               listener.invoke();
            }
         } catch(Throwable e) {
            ResultKt.createFailure(e);
         }
      }
   }
}
