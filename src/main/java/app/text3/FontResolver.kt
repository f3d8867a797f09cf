/*
 * Gathers several unrelated interface implementations in one class, and the integer id fixed at
 * construction picks the behavior in clone, provide and zza. The main path is typeface resolution.
 * resolve appends a suffix derived from the weight to the family name and builds a typeface
 * through createTypeface. It keeps that typeface only if it differs from both default typefaces,
 * and otherwise retries with the bare family. The class also implements an advisor check, copies
 * components from a registrar, logs failures and converts recognition objects into
 * TextBlockResult.
 */
package app.text3

import advisor.AdvisorCheck
import advisor.AdvisorHost
import advisor.AdvisorResult
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import app.ride.DropOffRepository
import app.ui.support.SharedHelpers
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbkf
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboe
import com.google.android.gms.internal.mlkit_vision_text_common.zzbk
import com.google.android.gms.internal.mlkit_vision_text_common.zzr
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb
import com.google.android.gms.internal.mlkit_vision_text_common.zzy
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.components.ComponentRegistrar
import components.ComponentFactory
import components.ComponentItem
import components.ComponentProvider
import font.FontDescriptor
import font.FontLoader
import font.TextDecoration
import io.sentry.config.a_2
import languages.LanguageDefaults
import recognition.AccountRequiredTask
import recognition.ModuleAdapter
import recognition.ModuleDependency
import textmodel.TextBlockResult

class FontResolver(
    @JvmField val id: Int,
) : Cloneable,
    FontLoader,
    ComponentFactory,
    ComponentProvider,
    OnFailureListener,
    zzu,
    zbkf,
    AdvisorCheck {
    override fun check(
        paramContext: Context?,
        paramString: String?,
        paramAdvisorHost: AdvisorHost,
    ): AdvisorResult {
        // The two host queries run in order, and availability is checked only when the installed
        // check returns 0. A nonzero install code sets state to -1. A nonzero availability code
        // sets state to 1. Otherwise state keeps whatever default AdvisorResult has.
        val advisorResult = AdvisorResult()
        advisorResult.errorCode = paramAdvisorHost.checkInstalled(paramContext, paramString)
        return if (advisorResult.errorCode != 0) {
            advisorResult.state = -1

            advisorResult
        } else {
            advisorResult.resultCode = paramAdvisorHost.checkAvailable(paramContext, paramString, true)
            if (advisorResult.resultCode != 0) {
                advisorResult.state = 1
            }

            advisorResult
        }
    }

    override fun collectComponents(paramComponentRegistrar: ComponentRegistrar): MutableList<ComponentItem?>? {
        // The list is never null when returned, and an empty registrar yields an empty list.
        var arrayList: ArrayList<ComponentItem?>? = ArrayList<ComponentItem?>()
        val local = paramComponentRegistrar.components
        val iterator = local.iterator()

        while (iterator.hasNext()) {
            // Each element is cast to ComponentItem, so an element of another type throws
            // ClassCastException.
            val localP3Component = iterator.next() as ComponentItem

            arrayList?.add(localP3Component)
        }

        return arrayList
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // id 11 returns a new FontResolver(11). Any other id uses Object.clone, which works only
        // because the class implements Cloneable, and gives a shallow copy.
        when (this.id) {
            11 -> {
                return FontResolver(11)
            }
            else -> {
                return super.clone()
            }
        }
    }

    override fun resolve(
        paramFontDescriptor: FontDescriptor,
        paramTextStyle: TextDecoration,
        paramInt: Int,
    ): Typeface? {
        var modifiedFontFamily = paramFontDescriptor.family
        val weight = paramTextStyle.weight
        // Integer division buckets the weight by hundreds, truncating toward zero. For example,
        // 350 gives 3 and "-light", 950 gives 9 and "-black", and -50 gives 0 and "-thin". The
        // values 400, 600 to 799 and 1100 or more add no suffix.
        val adjustedWeight = weight / 100

        // Apply font suffix based on weight range
        if (adjustedWeight in 0..1) {
            modifiedFontFamily += "-thin"
        } else if (adjustedWeight in 2..3) {
            modifiedFontFamily += "-light"
        } else if (adjustedWeight == 4) {
            modifiedFontFamily += ""
        } else if (adjustedWeight == 5) {
            modifiedFontFamily += "-medium"
        } else if (adjustedWeight in 6..7) {
            modifiedFontFamily += ""
        } else if (adjustedWeight in 8..10) {
            modifiedFontFamily += "-black"
        }

        // Use the suffixed family only when it resolves to something other than a default typeface
        val fontFamilyLength = modifiedFontFamily.length
        var typeface: Typeface? = null
        // The length is 0 only when the family is empty and no suffix was added.
        if (fontFamilyLength != 0) {
            val candidate = createTypeface(modifiedFontFamily, paramTextStyle, paramInt)
            // A candidate equal to the default typeface in the computed style, or to the
            // null-family typeface, is treated as the suffixed family not having been found.
            if (candidate != Typeface.create(Typeface.DEFAULT, SharedHelpers.computeDirectionMask(paramInt, paramTextStyle)) &&
                candidate != createTypeface(null, paramTextStyle, paramInt)
            ) {
                typeface = candidate
            }
        }

        // Otherwise fall back to the plain family name
        return typeface ?: createTypeface(paramFontDescriptor.family, paramTextStyle, paramInt)
    }

    override fun createFallback(paramInt: Int, paramTextStyle: TextDecoration): Typeface {
        // The family is ignored, and only the style and flags decide the result.
        return createTypeface(null, paramTextStyle, paramInt)
    }

    override fun onFailure(paramException: Exception) {
        // The exception is logged and not rethrown.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", paramException)
    }

    override fun provide(paramDropOffRepository: DropOffRepository): Any {
        when (this.id) {
            // The repository lookup and cast run before the return, so a missing or mistyped entry
            // throws even though its value is not used.
            8 -> {
                val accountRequiredTask = paramDropOffRepository.get(AccountRequiredTask::class.java) as AccountRequiredTask
                return FontResolver(0)
            }
            else -> {
                val moduleDependency = paramDropOffRepository.get(ModuleDependency::class.java) as ModuleDependency<*>
                return ModuleAdapter(0)
            }
        }
    }

    override fun zza(paramObject: Any?): Any? {
        when (this.id) {
            13 -> {
                // id 13 wraps the object directly. Every other id reads it as zzr.
                return TextBlockResult(paramObject as zzvb?)
            }

            else -> {
                val localZzr = paramObject as zzr
                val mlkitTextLanguageDefaults = LanguageDefaults.value
                val rotatedCornerPoints = a_2.w0(localZzr.zzb)

                // When zzy.zzb reports true, zzd becomes an empty string and zzf becomes "und".
                val recognizedLanguage = if (zzy.zzb(localZzr.zzd)) "" else localZzr.zzd
                // The bounding box is computed from the corner points obtained just above.
                val boundingBox = a_2.u0(rotatedCornerPoints)
                val detectedLanguage = if (zzy.zzb(localZzr.zzf)) "und" else localZzr.zzf
                val angle = localZzr.zzb.zze

                return TextBlockResult(
                    text = recognizedLanguage,
                    boundingBox = boundingBox,
                    cornerPoints = rotatedCornerPoints,
                    recognizedLanguage = detectedLanguage,
                    components = zzbk.zzh(),
                )
            }
        }
    }

    override fun zba(paramObject: Any?): Any? {
        // Any other argument type throws ClassCastException.
        val zboeVal = (paramObject as zboe)

        return zboeVal.zba()
    }

    companion object {
        @JvmStatic
        fun withSyntheticBold(paramInt: Int): Int {
            var paramInt = paramInt
            // When bit 0x2 is set, bit 0x40 is added. For example, 3 becomes 0x43 = 67, and 4
            // stays 4.
            if ((paramInt and 2) != 0) {
                paramInt = paramInt or 0x40
            }
            return paramInt
        }

        @JvmStatic
        fun createTypeface(
            paramString: String?,
            paramTextStyle: TextDecoration,
            paramInt: Int,
        ): Typeface {
            // Typeface.DEFAULT is returned only when all three hold: flags are 0, the decoration
            // is NORMAL and the family is null or empty.
            val typeface = if (paramInt == 0 && paramTextStyle == TextDecoration.NORMAL &&
                (paramString == null || paramString.length == 0)
            ) {
                Typeface.DEFAULT
            } else {
                // Otherwise the style mask comes from SharedHelpers. An empty family gives
                // defaultFromStyle, and a named family is looked up with Typeface.create.
                val styleMask = SharedHelpers.computeDirectionMask(paramInt, paramTextStyle)
                if (paramString == null || paramString.length == 0) {
                    Typeface.defaultFromStyle(styleMask)
                } else {
                    Typeface.create(paramString, styleMask)
                }
            }

            return typeface
        }

        /**
         * It starts as null, and nothing in this class assigns it.
         */
        @JvmField
        var instance: FontResolver? = null
    }
}
