package app.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.offer.PillTone
import app.theme.Palette
import app.ui.AlertRecord
import com.galletia.ridesentinel.R

/** The verdict design's banner form, which the big alert activity provides from the settings. */
val LocalBannerVerdict = staticCompositionLocalOf { false }

/**
 * The full-screen verdict: the pill, the fare and product, the rows, the note, a RED range line
 * and a close button that calls [onDismiss]. With [banner] the pill spans the screen's width.
 */
@Composable
fun BigAlertScreen(alert: AlertRecord, onDismiss: kotlin.jvm.functions.Function0<Any?>, banner: Boolean = LocalBannerVerdict.current) {
    val tone = when (alert.pill) {
        PillTone.TAKE -> Palette.positive
        PillTone.PASS -> Palette.negative
        PillTone.YOUR_CALL -> Palette.caution
        PillTone.PREVIEW -> Palette.brand
    }
    Box(Modifier.fillMaxSize().background(Color(0xFF101114)).padding(24.dp), contentAlignment = Alignment.Center) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            val range = alert.range
            if (range != null) {
                Text(range, color = Palette.negative, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            }
            val pillModifier = if (banner) Modifier.fillMaxWidth() else Modifier
            Box(pillModifier.background(tone, RoundedCornerShape(if (banner) 4.dp else 32.dp)).padding(horizontal = 28.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
                Text(alert.pillText, color = Color.White, fontWeight = FontWeight.Black, fontSize = 40.sp)
            }
            Text(alert.fare, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 56.sp)
            val product = alert.product
            if (!product.isNullOrBlank()) Text(product, color = Color(0xFFB0BEC5), fontSize = 20.sp)
            Spacer(Modifier.height(8.dp))
            for ((label, value) in alert.rows) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(label, color = Color(0xFFB0BEC5), fontSize = 20.sp)
                    Text(value, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                }
            }
            val note = alert.note
            if (!note.isNullOrBlank()) Text(note, color = Color.White, style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(16.dp))
            Button(onClick = { onDismiss.invoke() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.big_alert_close), fontSize = 20.sp)
            }
        }
    }
}
