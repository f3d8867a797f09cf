/*
 * Renders one small piece of content, chosen by an integer kind, from a single string. Some kinds
 * show the string as text with different styles. Some kinds use it as an icon's content
 * description. One kind formats it into a resource string above a second, fixed line. Kinds 0 and
 * 1 render identically. Any kind outside 0 to 9 falls through to padded monospace text.
 */
package app.actions

import app.icons.getAddIcon
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.widgets.Buttons
import app.ui.CloseSuppressor

@Composable
internal fun ScreenContent2(kind: Int, text: String) {
   when (kind) {
      0 -> Text(text)
      1 -> Text(text)
      // The text goes into the string resource as a format argument, and the result becomes the
      // icon's content description, so nothing visible shows it.
      2 -> Icon(Buttons.icon(), stringResource(2131755144, text))
      3 -> Icon(getAddIcon(), stringResource(2131755146, text))
      4 -> {
         // Both lines share the 16dp horizontal and 8dp vertical inset. The second line's resource
         // takes no argument and ignores text.
         Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(
               stringResource(2131755216, text),
               style = MaterialTheme.typography.labelLarge
            )
            Text(
               stringResource(2131755217),
               style = MaterialTheme.typography.bodySmall
            )
         }
      }

      5 -> Text(
         text = text,
         modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
         color = MaterialTheme.colorScheme.onSurfaceVariant,
         style = MaterialTheme.typography.bodySmall
      )

      // A centered label capped at two lines and ellipsized past that.
      6 -> Text(
         text = text,
         textAlign = TextAlign.Center,
         overflow = TextOverflow.Ellipsis,
         maxLines = 2,
         style = MaterialTheme.typography.labelMedium
      )

      7 -> Text(text, style = MaterialTheme.typography.bodySmall)
      8 -> Text(text, maxLines = 1, style = MaterialTheme.typography.labelMedium)
      // Here text is only the content description. The icon is fixed at 16dp and tinted like the
      // secondary texts.
      9 -> Icon(
         CloseSuppressor.icon(),
         text,
         Modifier.size(16.dp),
         MaterialTheme.colorScheme.onSurfaceVariant
      )

      else -> Text(
         text = text,
         modifier = Modifier.padding(12.dp),
         color = MaterialTheme.colorScheme.onSurfaceVariant,
         fontFamily = FontFamily.Monospace,
         style = MaterialTheme.typography.bodySmall
      )
   }
}
