/*
 * Draws two rounded single-line text inputs in the app palette, and both share one decoration: a
 * plain field with optional space filtering, and a search field with a leading magnifier. Both are
 * controlled: the text shown is always the value passed in, and an edit reaches the screen only
 * after the caller stores the new text from onValueChange and passes it back.
 * IosStyleFieldDecoration gets that same value and callback, so the placeholder and the clear
 * button follow the caller's state.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cynonix.com.smartconnect.compose.darkmode.localAppColors

/**
 * Single-line iOS style input: a rounded field with a placeholder and a clear button. With
 * filterSpace every space typed or pasted is removed before onValueChange gets the text.
 */
@Composable
fun IosStyleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    filterSpace: Boolean = false,
) {
    // Spaces are dropped before the callback, so a typed space changes nothing: typing "ab c"
    // delivers "abc", and pasting " x y " delivers "xy".
    BasicTextField(
        value = value,
        onValueChange = { input ->
            onValueChange(if (filterSpace) input.replace(" ", "") else input)
        },
        modifier = modifier
            .background(localAppColors.current.detailSheetDialogBg, RoundedCornerShape(8.dp))
            .height(40.dp)
            .padding(start = 12.dp),
        singleLine = true,
        textStyle = TextStyle(color = localAppColors.current.contentTextColor, fontSize = 16.sp),
        cursorBrush = SolidColor(localAppColors.current.mainColor),
        decorationBox = { innerTextField ->
            IosStyleFieldDecoration(value, placeholder, onValueChange, innerTextField)
        }
    )
}

/**
 * Search box for lists: a magnifier, the query and a clear button on a rounded background.
 */
@Composable
fun IosStyleSearchField(
    text: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    backgroundColor: Color = localAppColors.current.detailSheetDialogBg,
) {
    // Width and height come before the background, so the rounded background covers the full 36dp
    // row, and the start padding only indents the content.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(start = 8.dp),
        singleLine = true,
        textStyle = TextStyle(color = localAppColors.current.contentTextColor, fontSize = 16.sp),
        cursorBrush = SolidColor(localAppColors.current.mainColor),
        decorationBox = { innerTextField ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null description keeps the magnifier out of accessibility announcements.
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = localAppColors.current.gray
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Gets the search field's own onValueChange, so the clear button sends the empty
                // query to the same callback as typing.
                IosStyleFieldDecoration(text, placeholder, onValueChange, innerTextField)
            }
        }
    )
}

/**
 * Placeholder while the text is empty, and a 16dp gray clear button while it is not.
 */
@Composable
private fun IosStyleFieldDecoration(
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    innerTextField: @Composable () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 gives the text all the width left after the clear icon, and the whole width
        // once the icon is gone.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // Checks the value passed in, not the editor's internal text, so the placeholder comes
            // back as soon as the caller's state is empty.
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = localAppColors.current.contentGray2TextColor,
                    fontSize = 16.sp,
                    maxLines = 1
                )
            }
            // Drawn after the placeholder in the same box, so the cursor sits over the start of
            // the placeholder.
            innerTextField()
        }
        if (value.isNotEmpty()) {
            // Clickable comes before the padding, so the tap area is 36dp wide (10 + 16 + 10) and
            // 16dp tall, while the drawn icon stays 16dp.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "\u6e05\u9664",
                modifier = Modifier
                    .clickable { onValueChange("") }
                    .padding(horizontal = 10.dp)
                    .size(16.dp),
                tint = Color(0xFF8E8E93)
            )
        }
    }
}
