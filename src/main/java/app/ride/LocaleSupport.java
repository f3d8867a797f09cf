/*
 * Chooses the app's current locale from the platform locale lists and publishes it through shared
 * volatile fields. applyLocale reads the context in localeHolder and queries LocaleManager on API
 * 33 and above. It stores the chosen locale or null in currentLocale, then runs the onChanged
 * callback. Nothing happens while localeHolder is null, and below API 33 the stored result is
 * always null. A failure during selection also leaves null, and an exception from the callback is
 * caught.
 */
package app.ride;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Result;
import kotlin.ResultKt;

public abstract class LocaleSupport {
   /**
    * While this is null, applyLocale returns without touching currentLocale or calling the
    * callback.
    */
   public static volatile Context localeHolder;
   /**
    * Volatile so other threads read the newest choice; null covers no match, an older platform and
    * a failed lookup.
    */
   public static volatile Locale currentLocale;
   /**
    * Run after every update of currentLocale; anything it throws is caught and dropped.
    */
   public static volatile Function0 onChanged;
   /**
    * Matched against Locale.getLanguage(), so entries are bare lowercase language codes with no
    * region: fr-CA matches "fr".
    */
   public static final Set SUPPORTED_LANGUAGES = SetsKt.setOf(new String[]{"en", "fr", "es", "pt", "de", "ar", "ja"});

   public static void applyLocale() {
      Context holder = LocaleSupport.localeHolder;
      if(holder != null) {
         Object failureValue = null;
         Object outcome;
         try {
            // LocaleManager exists only from API 33, so older devices skip the lookup and end with
            // a null locale.
            int sdk = Build.VERSION.SDK_INT;
            if(sdk >= 33) {
               List systemLocales = CollectionsKt.emptyList();
               List appLocales;
               if(sdk >= 33) {
                  LocaleManager manager = holder.getSystemService(LocaleManager.class);
                  LocaleList applicationLocales;
                  if(manager != null && (applicationLocales = manager.getApplicationLocales()) != null) {
                     appLocales = LocaleSupport.localesOf(applicationLocales);
                  } else {
                     appLocales = null;
                  }
                  // With no manager or no app-specific list, the empty list stands in.
                  if(appLocales == null) {
                     appLocales = systemLocales;
                  }
               } else {
                  appLocales = systemLocales;
               }

               // The app list only gates the search. An empty one yields null, and the match
               // itself is taken from the device locales, or from the empty list when the manager gives
               // none.
               if(!appLocales.isEmpty()) {
                  if(sdk >= 33) {
                     LocaleManager manager = holder.getSystemService(LocaleManager.class);
                     LocaleList deviceLocales;
                     ArrayList deviceList;
                     if(manager != null && (deviceLocales = manager.getSystemLocales()) != null) {
                        deviceList = LocaleSupport.localesOf(deviceLocales);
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
                  // For device locales [it-IT, fr-CA] the loop stops at fr-CA. For [it-IT] alone
                  // nothing matches, so the fallback below yields it-IT. An empty device list
                  // yields null.
                  do {
                     if(!iterator.hasNext()) {
                        candidate = null;
                        break;
                     }
                     candidate = iterator.next();
                     locale = (Locale)candidate;
                  } while(!LocaleSupport.SUPPORTED_LANGUAGES.contains(locale.getLanguage()));

                  outcome = (Locale)candidate;
                  // No supported language found: falls back to the first locale of that same list.
                  if(outcome == null) {
                     outcome = (Locale)CollectionsKt.firstOrNull(systemLocales);
                  }
               } else {
                  outcome = null;
               }
            } else {
               outcome = null;
            }
         } catch(Throwable e) {
            // Any throwable raised while reading the locale lists becomes a failure value, which
            // is mapped to null below, so the callback still runs.
            outcome = ResultKt.createFailure(e);
         }

         // failureValue is null, so a failure clears currentLocale instead of keeping the previous
         // locale.
         LocaleSupport.currentLocale = (Locale)(!(outcome instanceof Result.Failure) ? outcome : failureValue);

         try {
            Function0 listener = LocaleSupport.onChanged;
            if(listener != null) {
               listener.invoke();
            }
         } catch(Throwable e) {
            // Catching here keeps a throwing listener from escaping applyLocale; the exception is
            // wrapped and discarded.
            ResultKt.createFailure(e);
         }
      }
   }

   /** The locales of [list], in order. */
   static ArrayList localesOf(LocaleList list) {
      // LocaleList is not a java.util.List, so entries are copied by index; an empty LocaleList
      // gives an empty ArrayList.
      ArrayList out = new ArrayList(list.size());
      for(int i = 0; i < list.size(); ++i) {
         out.add(list.get(i));
      }
      return out;
   }
}
