/*
 * Provides reusable Compose building blocks for the app's screens: two title-bar variants, several
 * 48dp settings rows, a switch row, a circular network avatar and an image-based checkbox. Text
 * and tinted icons take their colors from localAppColors.current, so they follow whatever palette
 * the surrounding theme supplies. Every component is stateless: callers pass in flags, strings and
 * painters and receive taps through callbacks, so any changing state must be held and updated by
 * the caller. The avatar row reuses CircularNetworkImage and forwards its own click callback to
 * it.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.localAppColors

/**
 * Title bar with a fixed 32dp height: a back button pinned to the start, a centered title, and an
 * optional Refresh button pinned to the end. title is matched only against String and
 * AnnotatedString, so a value of any other type draws no title. Every child sets its own align, so
 * the Box's TopStart contentAlignment does not affect where they land.
 */
@Composable
fun CustomTitleBar(
    color: Color? = Color.Transparent,
    title: Any, // 使用 Any 允许传入 String 或 AnnotatedString
    onBackClick: () -> Unit,
    onRightClick: () -> Unit = {},
    showRight: Boolean = false,
    horizontalPadding: Dp = 16.dp
) {
    // title 参数可以是 String 或 AnnotatedString
    // 父容器
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(horizontal = horizontalPadding) // 设置水平 padding
            .then(
                if (color != null) {
                    // Padding is applied before background, so the color fills only the inner
                    // area; with the default 16dp padding on a 360dp-wide parent, the colored band
                    // is 328dp wide. A null color skips the background modifier entirely.
                    Modifier.background(color) // 应用背景颜色
                } else {
                    Modifier // 如果 color 为 null，则不应用任何背景
                }
            ),
        contentAlignment = Alignment.TopStart // 子元素左上角对齐
    ) {
        // Sized to 24dp so the button fits inside the 32dp bar height; CustomTitleBar2 omits this
        // size and lets IconButton use its own default.
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart),
            content = {
                Icon(
                    painter = painterResource(id = R.mipmap.back),
                    contentDescription = "back",
                    modifier = Modifier.size(24.dp),
                    tint = localAppColors.current.contentTextColor,
                )
            })
        // 根据 title 的类型选择不同的 Text 实现
        when (title) {
            is String -> Text(
                text = title, // 使用原来的 String 类型标题
                modifier = Modifier.align(Alignment.Center),
                color = localAppColors.current.contentTextColor,
                style = MaterialTheme.typography.titleMedium
            )

            is AnnotatedString -> Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = localAppColors.current.contentTextColor,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // This button aligns itself to CenterEnd, so it sits at the end of the bar.
        if (showRight) {
            // Icons.Default.Refresh gets no tint argument, so it uses the button's content color
            // rather than localAppColors like the back icon. Its empty contentDescription gives
            // accessibility services no label.
            IconButton(
                onClick = onRightClick,
                modifier = Modifier.align(Alignment.CenterEnd),
                content = {
                    Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = "",
                    )
                }
            )
        }

    }
}


/**
 * Same layout as CustomTitleBar with three differences: the default horizontal padding is 1dp
 * instead of 16dp, the back button has no explicit 24dp size, and the right button shows MoreVert
 * instead of Refresh.
 */
@Composable
fun CustomTitleBar2(
    color: Color? = Color.Transparent,
    title: Any, // 使用 Any 允许传入 String 或 AnnotatedString
    onBackClick: () -> Unit,
    onRightClick: () -> Unit = {},
    showRight: Boolean = false,
    horizontalPadding: Dp = 1.dp
) {
    // 父容器
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(horizontal = horizontalPadding) // 设置水平 padding
            .then(
                if (color != null) {
                    // With the 1dp default, the background spans the full width minus 2dp.
                    Modifier.background(color) // 应用背景颜色
                } else {
                    Modifier // 如果 color 为 null，则不应用任何背景
                }
            ),
        contentAlignment = Alignment.TopStart // 子元素左上角对齐
    ) {
        // No size modifier here, so the button takes IconButton's own default dimensions, while
        // the icon inside stays 24dp.
        IconButton(
            onClick = onBackClick,
            modifier = Modifier.align(Alignment.CenterStart),
            content = {
                Icon(
                    painter = painterResource(id = R.mipmap.back),
                    contentDescription = "back",
                    modifier = Modifier.size(24.dp),
                    tint = localAppColors.current.contentTextColor,
                )
            })
        // 根据 title 的类型选择不同的 Text 实现
        when (title) {
            is String -> Text(
                text = title, // 使用原来的 String 类型标题
                modifier = Modifier.align(Alignment.Center),
                color = localAppColors.current.contentTextColor,
                style = MaterialTheme.typography.titleMedium
            )

            is AnnotatedString -> Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = localAppColors.current.contentTextColor,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Like CustomTitleBar, this button aligns itself to CenterEnd.
        if (showRight) {
            // Like the Refresh button in CustomTitleBar, this one is untinted and unlabeled, but
            // it shows a MoreVert icon.
            IconButton(
                onClick = onRightClick,
                modifier = Modifier.align(Alignment.CenterEnd),
                content = {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "",
                    )
                }
            )
        }
    }
}


/**
 * Single-line settings row, 48dp tall, with an optional leading icon, a bold 14sp title and an
 * optional trailing arrow. The whole row is clickable and calls onRightClick, and the arrow calls
 * the same callback. vector is only tested for null; when it is non-null, the drawn icon is always
 * ArrowRight, not the vector passed in.
 */
@Composable
fun CustomSettingItem(
    painterLeft: Painter?,
    title: String,
    vector: ImageVector? = null, // 接受一个 ImageVector 作为参数
    onRightClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = onRightClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When painterLeft is null, nothing is drawn at the start, so the title begins at the
        // row's left edge plus its 5dp padding.
        if (painterLeft != null) {
            // The empty onClick means this IconButton only frames and pads the icon; it triggers
            // no action of its own.
            IconButton(onClick = {}) {
                Icon(
                    painter = painterLeft,
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = localAppColors.current.contentTextColor,
                )
            }
        }

        // A title longer than the available width is cut to one line ending with an ellipsis.
        Text(
            text = title,
            modifier = Modifier.padding(start = 5.dp),
            color = localAppColors.current.contentTextColor,
            fontSize = 14.sp, // 设置字体大小为 14 sp
            fontWeight = FontWeight.Bold, // 设置字体样式为粗体
            overflow = TextOverflow.Ellipsis, // 超出部分显示省略号
            maxLines = 1 // 限制最多显示一行文字
        )

        // Takes all leftover width, which pushes the arrow, when present, to the row's end.
        Spacer(Modifier.weight(1f))

        // 如果传入了 vector，则显示右侧按钮
        if (vector != null) {
            // 显示 IconButton
            IconButton(
                onClick = onRightClick,
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                        contentDescription = "",
                    )
                }
            )
        }
    }
}

/**
 * Settings row with a title at the start, an optional gray subtitle aligned toward the end, and an
 * optional trailing arrow. Setting isClickable to false removes the row click, which leaves the
 * arrow as the only way to call onRightClick. As in the other rows, vector is only checked for
 * null, and the icon shown is always ArrowRight.
 */
@Composable
fun CustomSettingItemMuti(
    painter: Painter?,
    title: String,
    subtitle: String?,
    vector: ImageVector? = null, // 接受一个 ImageVector 作为参数
    detail: String? = null,
    isClickable: Boolean = true, // True by default, false if not clickable
    backgroundColor: Color = Color.Transparent,
    startPadding: Dp = 16.dp,
    onRightClick: () -> Unit,

    ) {
    // The order matters here. background comes before padding, so the color covers the full width.
    // clickable comes after padding, so the startPadding strip is painted but not tappable: with
    // startPadding 16dp, the first 16dp ignore taps.
    Row(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .padding(start = startPadding)
            .height(48.dp)
            .then(if (isClickable) Modifier.clickable(onClick = onRightClick) else Modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (painter != null) {
            IconButton(onClick = {}) {
                Icon(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = localAppColors.current.contentTextColor,
                )
            }
        }
        // The title has no weight, so it keeps its full measured width and the subtitle gets only
        // the width that remains.
        Text(
            text = title,
            color = localAppColors.current.contentTextColor,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.width(5.dp))

        // With a subtitle, weight(1f) lets the text fill the gap and TextAlign.End keeps it beside
        // the arrow. Long subtitles are cut to one line with an ellipsis.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier.weight(1f),
                color = localAppColors.current.contentGrayTextColor,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            // Fills the same space when there is no subtitle, so the arrow still sits at the row's
            // end.
            Spacer(Modifier.weight(1f))
        }
        // Together with the 5dp spacer after the title, this leaves 5dp on each side of the
        // subtitle area.
        Spacer(Modifier.width(5.dp))

        // 如果传入了 vector，则显示右侧按钮
        if (vector != null) {
            // 显示 IconButton
            IconButton(
                onClick = onRightClick,
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                        contentDescription = "",
                    )
                }
            )
        }
    }
}


/**
 * Variant of CustomSettingItemMuti with a fixed 16dp start padding and an always-clickable row.
 * Its subtitle can run to two lines and has 10dp of start padding, and there is no background
 * parameter. The leading icon is not sized to 24dp here.
 */
@Composable
fun CustomSettingItemMutiEll(
    painter: Painter?,
    title: String,
    subtitle: String?,
    vector: ImageVector? = null, // 接受一个 ImageVector 作为参数
    detail: String? = null,
    onRightClick: () -> Unit
) {
    // clickable comes after padding, so the first 16dp of the row do not respond to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp)
            .height(48.dp)
            .clickable(onClick = onRightClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (painter != null) {
            IconButton(onClick = {}) {
                Icon(
                    painter = painter,
                    contentDescription = "",
                    tint = localAppColors.current.contentTextColor,
                )
            }
        }
        Text(
            text = title,
            color = localAppColors.current.contentTextColor,
            style = MaterialTheme.typography.titleMedium,
        )

        // Unlike CustomSettingItemMuti, there is no else branch: with a null subtitle, nothing
        // takes the spare width, so the arrow sits right after the title instead of at the row's
        // end.
        if (subtitle != null) {
            // The row stays 48dp tall, so both lines of bodyMedium text share that height; an
            // ellipsis marks text cut at the end of the second line.
            Text(
                text = subtitle,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .weight(1f),
                color = localAppColors.current.contentGrayTextColor,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis, // 超出部分显示省略号
                maxLines = 2 // 限制最多显示两行文字
            )
        }

        // 如果传入了 vector，则显示右侧按钮
        if (vector != null) {
            // 显示 IconButton
            IconButton(
                onClick = onRightClick,
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                        contentDescription = "",
                    )
                }
            )
        }
    }
}


/**
 * Settings row with a title at the start and, at the end, an optional subtitle, a 40dp circular
 * avatar loaded from avatarUrl and an optional arrow. A null avatarUrl shows the default avatar
 * drawable instead.
 */
@Composable
fun CustomSettingItemMutiAvator(
    painter: Painter?,
    title: String,
    subtitle: String?,
    vector: ImageVector? = null, // 接受一个 ImageVector 作为参数
    avatarUrl: String? = null,
    onRightClick: () -> Unit
) {
    // clickable comes first in the chain, so the tappable area includes the 16dp start padding,
    // unlike the Muti rows.
    Row(
        modifier = Modifier
            .clickable(onClick = onRightClick)
            .fillMaxWidth()
            .padding(start = 16.dp)
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (painter != null) {
            IconButton(onClick = {}) {
                Icon(
                    painter = painter,
                    contentDescription = "",
                    tint = localAppColors.current.contentTextColor,
                )
            }
        }
        Text(
            text = title,
            color = localAppColors.current.contentTextColor,
            style = MaterialTheme.typography.titleMedium,
        )
        // The spacer comes before the subtitle, so the subtitle, avatar and arrow are all packed
        // against the row's end.
        Spacer(Modifier.weight(1f))
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier
                    .padding(end = 10.dp),
                color = localAppColors.current.contentTextColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The avatar receives onRightClick, so tapping it triggers the same action as tapping the
        // row.
        CircularNetworkImage(
            url = avatarUrl,
            onClick = onRightClick
        )


        // 如果传入了 vector，则显示右侧按钮
        if (vector != null) {
            // 显示 IconButton
            IconButton(
                onClick = onRightClick,
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowRight,
                        contentDescription = "",
                    )
                }
            )
        }
    }
}

/**
 * Settings row with a leading vector icon, a title and a Switch at the end. The row itself is not
 * clickable, so only the Switch changes the value. checked is shown exactly as given: the Switch
 * reflects a new value only after the caller stores what onCheckedChange reports and passes it
 * back in.
 */
@Composable
fun CustomSettingItemSwitch(
    imageVectorLeft: ImageVector,
    title: String,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = {}) {
            Icon(
                imageVector = imageVectorLeft,
                contentDescription = "",
            )
        }

        // No color is set here, unlike the other rows, so the title falls back to the style and
        // content color instead of localAppColors.
        Text(
            text = title,
            modifier = Modifier.padding(start = 10.dp),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)

    }
}

/**
 * Circular image of the given size, 40dp by default. When url is non-null, the picture is loaded
 * asynchronously through Coil; when url is null, the placeholderRes drawable is shown with a thin
 * gray ring. The placeholder is used only for a null url, not while a non-null url is loading or
 * after it fails.
 */
@Composable
fun CircularNetworkImage(
    url: String?,
    size: Dp = 40.dp,
    placeholderRes: Int = R.mipmap.icon_avator_default,
    onClick: () -> Unit = {},
) {
    val painter = if (url != null) {
        val context = LocalContext.current
        val imageRequest = ImageRequest.Builder(context)
            .data(url)
            .apply {
                // Crossfade is turned off, so the loaded image replaces the empty state at once
                // instead of fading in.
                crossfade(false)
            }
            .build()

        rememberAsyncImagePainter(imageRequest)
    } else {
        painterResource(id = placeholderRes) // 使用drawable作为默认占位图
    }

    // In this chain, size fixes the square bounds, clip rounds everything drawn after it into a
    // circle, and the border is drawn on that circle only for the placeholder.
    Image(
        painter = painter,
        contentDescription = "圆形网络图片",
        modifier = Modifier
            .clickable(onClick = onClick)
            .size(size)
            .clip(CircleShape)
            .then(
                if (url == null) {
                    Modifier.border(0.5.dp, Color.LightGray, CircleShape) // 为drawable添加灰色边框
                } else {
                    Modifier
                }
            ),
        contentScale = ContentScale.Crop
    )
}

/**
 * Checkbox drawn with two caller-supplied images instead of a box. It holds no state: checked
 * decides which image shows, and the toggle button reports the flipped value through
 * onCheckedChange for the caller to store. When enabled is false, the value passes through to
 * IconToggleButton, which then ignores taps.
 */
@Composable
fun CustomImageCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checkedImage: Painter,
    uncheckedImage: Painter,
    contentDescription: String? = null,
    enabled: Boolean = true
) {
    IconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled
    ) {
        // The checked image is tinted with mainColor and the unchecked one with contentTextColor,
        // so both painters lose their own colors. A null contentDescription falls back to
        // "Checked" or "Unchecked".
        if (checked) {
            Image(
                painter = checkedImage,
                contentDescription = contentDescription ?: "Checked",
                modifier = Modifier.size(24.dp), // Adjust size as necessary
                colorFilter = ColorFilter.tint(localAppColors.current.mainColor)
            )
        } else {
            Image(
                painter = uncheckedImage,
                contentDescription = contentDescription ?: "Unchecked",
                modifier = Modifier.size(24.dp), // Adjust size as necessary
                colorFilter = ColorFilter.tint(localAppColors.current.contentTextColor)
            )
        }
    }
}
