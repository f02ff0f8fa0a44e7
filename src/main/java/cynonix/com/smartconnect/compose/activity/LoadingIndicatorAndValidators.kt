package cynonix.com.smartconnect.compose.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cynonix.com.smartconnect.R

/**
 * Takes no parameters, so there is no progress value, and the label always comes from
 * R.string.loadota in the current locale.
 */
@Composable
internal fun FullScreenLoadingIndicator() {
    // The user cannot dismiss this dialog by pressing back or tapping outside it, and
    // onDismissRequest is empty. It goes away only when the caller stops composing it. Turning off
    // the platform default width lets the content fill the whole screen.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Filling the whole window is what lets Alignment.Center place the panel in the middle of
        // the screen; a wrap-content box would shrink to the size of the panel.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // A fixed 120dp black rounded panel holds the spinner and label, centred over the
            // full-screen box.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .background(
                        color = Color.Black,
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Spinner, 12dp gap and label are stacked and centred as one block inside the
                // 120dp panel.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // With no progress argument the indicator spins indefinitely.
                    CircularProgressIndicator(
                        strokeWidth = 4.dp,
                        color = Color.White
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Loading text
                    Text(
                        text = stringResource(R.string.loadota),
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

internal fun isEmailValid(email: CharSequence): Boolean {
    return isValidPhoneNumber(email.toString())
}

/**
 * Verify if an email address is valid
 */
fun isValidEmail(email: String?): Boolean {
    // True for any string of 5 to 256 characters, bounds included. Null or empty returns false,
    // and the characters themselves are not checked.
    return !email.isNullOrEmpty() && email.length >= 5 && email.length <= 256
}

/**
 * Verify if a mobile phone number is valid
 */
fun isValidPhoneNumber(phoneNumber: String?): Boolean {
    // Uses the same rule as isValidEmail: 5 to 256 characters of any kind, and false for null or
    // empty.
    return !phoneNumber.isNullOrEmpty() && phoneNumber.length >= 5 && phoneNumber.length <= 256
}
