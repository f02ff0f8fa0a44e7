/*
 * Shows a forum web page in a WebView and connects the page's file inputs to the camera, the
 * gallery and the system document picker. The page address comes from the saved navigation menu:
 * the entry keyed "aiask" has {language} and {token} filled in, and a no-network panel replaces
 * the WebView when the device is offline or the main page fails. A file request moves through four
 * steps in order: handleFileChooserRequest stores the WebView callback and params,
 * checkAndRequestPermissions asks for missing permissions, handleFileChooserAfterPermission starts
 * a chooser built by createImageChooserIntent, and handleFilePickerResult turns the returned
 * intent into URIs for the callback. mFilePathCallback, pendingFileChooserParams, cameraPhotoUri
 * and isFileChooserActive carry the state between these steps, and any step that aborts clears all
 * of them.
 */
package cynonix.com.smartconnect.home.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.customview.CustomWebView
import cynonix.com.smartconnect.databinding.FragmentForumBinding
import cynonix.com.smartconnect.home.viewmodel.ForumViewModel
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.ToastUtils

class ForumFragment : LazyLoadFragment<FragmentForumBinding, ForumViewModel>() {
    /**
     * Content URI of the temporary photo file handed to the camera app as EXTRA_OUTPUT. It is set
     * in createImageChooserIntent and read, then cleared, in handleFilePickerResult, so it only
     * means something during one chooser round.
     */
    private var cameraPhotoUri: Uri? = null
    /**
     * True from handleFileChooserRequest until the result is handled or the request is aborted.
     * While it is true, openUrl and showNetworkConnected skip reloading, so a network update
     * cannot reload the page while the page waits on the picker.
     */
    private var isFileChooserActive = false
    private val TAG = "ForumFragment"

    // 文件选择回调
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Kept so that createImageChooserIntent can still read the accept types, capture flag, mode
     * and title after the permission request, which returns asynchronously.
     */
    private var pendingFileChooserParams: WebChromeClient.FileChooserParams? = null

    // 权限请求
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        for (entry in permissions) {
            // A single denied permission aborts the whole request. The WebView callback gets null,
            // which cancels the file input, and the shared state is reset so that a later request
            // starts clean.
            var granted = entry.value
            if (!granted) {
                // 显示权限说明
                Toast.makeText(
                    requireContext(),
                    "需要相机和存储权限才能使用此功能",
                    Toast.LENGTH_SHORT
                ).show()

                // 取消当前文件选择
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
                pendingFileChooserParams = null
                isFileChooserActive = false
                return@registerForActivityResult
            }
        }

        // Reached only when no entry in the result map was denied. An empty map also ends up here.
        handleFileChooserAfterPermission()
    }

    // 文件选择器
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleFilePickerResult(result.resultCode, result.data)
    }

    override fun createViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentForumBinding {
        return FragmentForumBinding.inflate(
            inflater, container, false
        )
    }

    override fun getViewModelClass(): Class<ForumViewModel> {
        return ForumViewModel::class.java
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Network collection starts first; each connected emission calls showNetworkConnected, which
     * runs openUrl again.
     */
    override fun setupViews() {
        // 启动网络监听
        startNetworkMonitoring()

        setupKeyboardHandling()
        this.binding.tvAiTitle.text = getString(R.string.TabBar_Forum)
        openUrl()
        initNetTextClick()
        // The refresh button leaves the no-network panel in place while still offline. Once
        // connected, it shows the WebView and loading overlay again, then reruns the full openUrl
        // setup.
        this.binding.tvNoNetRefresh.setOnClickListener {
            if (!NetworkManager.getInstance(requireActivity()).isNetworkConnected()) {
                // 显示Toast
                ToastUtils.showErroriOSStyleToast(
                    requireActivity(),
                    getString(R.string.NET_CONNECT_ERROR1)
                )
                return@setOnClickListener
            }
            this.binding.llNoNetView.visibility = View.GONE
            this.binding.customWebView.visibility = View.VISIBLE
            this.binding.loadView.root.visibility = View.VISIBLE
            openUrl()
        }

    }
    /**
     * Moves the WebView up by the part of the keyboard that sits above the bottom navigation bar.
     * Example: with a keyboard inset of 900 px and a bar 150 px high, the bottom margin becomes
     * 750. A hidden keyboard or a bar height of 0 (not found or not yet laid out) gives a margin
     * of 0.
     */
    private fun setupKeyboardHandling() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // 获取底部导航栏高度
            val bottomNav = activity?.findViewById<View>(R.id.bottomNavigationView)
            val navHeight = bottomNav?.height ?: 0

            // 计算实际应该添加的边距（键盘高度减去导航栏高度）
            val imeBottom = imeInsets.bottom
            val paddingBottom = if (imeBottom > 0 && navHeight > 0) {
                imeBottom - navHeight  // 键盘高度 - 导航栏高度
            } else {
                0  // 键盘未显示或导航栏未获取到时，边距为0
            }

            // 获取WebView当前布局参数
            val params = binding.customWebView.layoutParams as? ViewGroup.MarginLayoutParams

            // 设置底部外边距（margin），而不是padding
            params?.apply {
                bottomMargin = paddingBottom
            }

            // 应用新的布局参数
            binding.customWebView.layoutParams = params

            // The insets are returned unchanged rather than consumed.
            insets
        }
    }
    /**
     * A callback still pending is answered with null so the WebView is not left waiting on a
     * picker that can no longer reply.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = null
        pendingFileChooserParams = null
    }

    override fun onLazyLoad() {

    }
    /**
     * Makes the part of the no-network tip that matches NET_CONNECT_ERROR2 a colored link to
     * system Settings. If that text does not occur in NET_CONNECT_ERROR1, start is -1 and the tip
     * stays unstyled.
     */
    private fun initNetTextClick() {
        val fullText = getString(R.string.NET_CONNECT_ERROR1)
        val clickableText = getString(R.string.NET_CONNECT_ERROR2)
        val spannableString = SpannableString(fullText)
        // 获取要设置点击的部分的起始索引和结束索引
        val start = fullText.indexOf(clickableText)
        val end = start + clickableText.length
        if (start == -1) return

        // 设置点击事件
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Settings.ACTION_SETTINGS)
                startActivity(intent)
            }

            // The underline is removed; the link color comes only from the ForegroundColorSpan set
            // below.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    SmartConnectApplication.getInstance().applicationContext,
                    R.color.link_text_color
                )
            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 应用带格式的文本
        binding.tvNoNetTip.text = spannableString
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod. The
        // transparent highlight hides the press background.
        binding.tvNoNetTip.movementMethod = LinkMovementMethod.getInstance()
        binding.tvNoNetTip.highlightColor = Color.TRANSPARENT
    }
    /**
     * Each call redoes the whole setup: WebView settings, file chooser listener, CSS injection,
     * URL loading and a new WebViewClient. Both the refresh button and every connected network
     * emission come through here.
     */
    private fun openUrl() {
        if (isFileChooserActive) return
        // When offline, the no-network panel is shown and nothing is loaded.
        if (!NetworkManager.getInstance(requireActivity()).isNetworkConnected()) {
            binding.llNoNetView.visibility = View.VISIBLE
            binding.customWebView.visibility = View.GONE
            binding.loadView.root.visibility = View.GONE
            return
        }
        binding.customWebView.setBackgroundColor(Color.TRANSPARENT)
        binding.customWebView.setProgressBar(binding.progressBar)
        // Blocks http resources inside an https page.
        binding.customWebView.settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // 关键：添加文件选择监听器
        binding.customWebView.setFileChooserListener(object :
            CustomWebView.FileChooserListener {
            override fun onFileChooserRequest(
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                return handleFileChooserRequest(filePathCallback, fileChooserParams)
            }
        })
        // The token is read as a string defaulting to "", and a missing activity also ends up as
        // "" when it is substituted below.
        val language = CountryUtils.getCurrentLanuage()
        val token = activity?.let {
            SharedPreferencesUtil.getInstance(it)
                ?.get("access_token", "") as String
        }
        activity?.let {
            // The theme CSS is injected into whatever page is current before the new load starts.
            // onPageFinished injects it again into the loaded page.
            val cssString =
                ScreenUtils.getCssString(it, ThemeManager.isSystemDarkMode())
            binding.customWebView.evaluateJavascript(cssString, null)
        }
        // The loop does not break, so the last menu entry keyed "aiask" wins. With no such entry,
        // forumUrl stays empty and is passed to loadUrlContent as is.
        var forumUrl = ""
        val navMenuList =
            SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext)
                .getNavMenuList("nav_menu_list")
        for (menuResp in navMenuList) {
            if (menuResp.menuKey == "aiask") {
                // Each placeholder is replaced literally. For example, language "en" turns
                // {language} into en, and {token} becomes the stored access token.
                forumUrl = menuResp.url.replace("{language}", language)
                    .replace("{token}", token ?: "")
            }
        }

        binding.customWebView.loadUrlContent(
            forumUrl
        )
        // A new client is set on every openUrl call and replaces the one from the previous call.
        binding.customWebView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.loadView.root.visibility = View.VISIBLE
                binding.llNoNetView.visibility = View.GONE
                super.onPageStarted(view, url, favicon)

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.loadView.root.visibility = View.GONE
                // The no-network panel is hidden only if the WebView is still visible. A
                // main-frame error that already hid the WebView therefore keeps the panel on
                // screen after the error page finishes.
                if (binding.customWebView.visibility == View.VISIBLE) {
                    binding.llNoNetView.visibility = View.GONE
                }
                // The CSS is rebuilt after each finished page, using the dark-mode state at that
                // moment, so a theme change shows up on the next page.
                activity?.let {
                    if (view != null) {
                        val cssString1 =
                            ScreenUtils.getCssString(it, ThemeManager.isSystemDarkMode())
                        view.evaluateJavascript(cssString1, null)
                    }
                }


            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                Log.e(TAG, "onReceivedError:" + error?.errorCode + "," + error?.description);
                // 处理错误
                if (request != null && request.isForMainFrame) {
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // HTTP status errors follow the same rule: only a main-frame response switches to
                // the no-network panel.
                super.onReceivedHttpError(view, request, errorResponse)
                // 处理HTTP错误（404、500等）
                if (request != null && request.isForMainFrame) {
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
                Log.e(
                    TAG,
                    "onReceivedHttpError:" + errorResponse?.statusCode + "," + errorResponse?.reasonPhrase
                );
            }

        })

    }


    /**
     * 处理文件选择请求
     */
    private fun handleFileChooserRequest(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // 取消已有的回调
        mFilePathCallback?.onReceiveValue(null)
        // Any earlier callback has just been answered with null, because a new request replaces it
        // and each callback needs exactly one answer.
        mFilePathCallback = filePathCallback
        pendingFileChooserParams = fileChooserParams
        isFileChooserActive = true

        // 检查权限
        checkAndRequestPermissions()
        // True claims the request, so the stored callback must later be answered on every path:
        // result, denial, exception or destroy.
        return true
    }

    /**
     * 检查并请求权限
     */
    private fun checkAndRequestPermissions() {
        // Camera permission is always checked. Storage permissions are checked only below Android
        // 10. Example: on API 28 with the camera granted and storage not granted, two permissions
        // are requested.
        val permissionsToRequest = ArrayList<String>()

        // 检查相机权限
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        // 检查存储权限（Android 9 及以下）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // With nothing missing, the chooser opens directly. This is the same step the permission
        // callback takes after every permission is granted.
        if (permissionsToRequest.isNotEmpty()) {
            requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
        } else {
            handleFileChooserAfterPermission()
        }
    }

    /**
     * 处理权限获取后的操作
     */
    private fun handleFileChooserAfterPermission() {
        // Any exception from building or launching the chooser is handled like a denied
        // permission: the callback gets null and the state is reset.
        try {
            val intent = createImageChooserIntent()
            filePickerLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "打开图片选择器失败: ${e.message}")
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
            pendingFileChooserParams = null
            isFileChooserActive = false
        }
    }

    /**
     * 创建图片选择Intent
     */
    private fun createImageChooserIntent(): Intent {
        // The chooser's main intent is ACTION_GET_CONTENT. The camera and gallery intents are
        // added as extra choices only if an app can handle them.
        val intentList = ArrayList<Intent>()

        // 获取接受的类型
        val isCaptureEnabled = pendingFileChooserParams?.isCaptureEnabled ?: true
        val acceptTypes = pendingFileChooserParams?.acceptTypes
        val mimeType = if (acceptTypes != null && acceptTypes.isNotEmpty() && acceptTypes[0].isNotBlank()) {
            acceptTypes[0]
        } else {
            "image/*"
        }

        // 拍照Intent
        if (isCaptureEnabled && mimeType.startsWith("image")) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                try {
                    val photoFile = createImageFile()
                    // The authority is the package name plus ".fileprovider", which must match a
                    // FileProvider declared for this app.
                    cameraPhotoUri = FileProvider.getUriForFile(
                        requireContext(),
                        "${requireContext().packageName}.fileprovider",
                        photoFile
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
                    // These grants let the camera app write the photo into the app's file through
                    // the content URI.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intentList.add(takePictureIntent)
                } catch (e: IOException) {
                    // If the temp file cannot be created, the camera choice is left out and the
                    // chooser still opens with the other choices.
                    Log.e(TAG, "创建图片文件失败", e)
                }
            }
        }

        // 相册选择Intent
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType)

        // Multiple selection is requested from the gallery and the document picker only when the
        // page asked for MODE_OPEN_MULTIPLE.
        val fileChooserMode = pendingFileChooserParams?.mode ?: FileChooserParams.MODE_OPEN
        if (fileChooserMode == FileChooserParams.MODE_OPEN_MULTIPLE) {
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        if (pickIntent.resolveActivity(requireContext().packageManager) != null) {
            intentList.add(pickIntent)
        }

        // 文件管理器Intent
        val fileIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileIntent.type = mimeType
        if (fileChooserMode == FileChooserParams.MODE_OPEN_MULTIPLE) {
            fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent)
        // The page's own title is used when it gives one; otherwise the built-in one is used.
        val title = pendingFileChooserParams?.title ?: "选择图片或拍照"
        chooserIntent.putExtra(Intent.EXTRA_TITLE, title)
        if (intentList.isNotEmpty()) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
        }
        return chooserIntent
    }

    /**
     * 创建图片文件
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // 创建日期格式化器
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // File.createTempFile appends random characters between the prefix and ".jpg", so two
        // photos taken in the same second still get distinct files. If getExternalFilesDir returns
        // null, createTempFile uses the default temporary directory.
        val imageFileName = "JPEG_$timeStamp" + "_"
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs()
        }

        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        )
    }

    /**
     * 保存Bitmap到文件
     */
    private fun saveBitmapToFile(bitmap: Bitmap): Uri? {
        // Writes the bitmap as a JPEG at quality 90 into a new temp file and returns its
        // FileProvider URI. Any failure returns null, and the caller then sends no result.
        try {
            val photoFile = createImageFile()
            FileOutputStream(photoFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
            }
            return FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                photoFile
            )
        } catch (e: Exception) {
            Log.e(TAG, "保存Bitmap失败", e)
            return null
        }
    }

    /**
     * 处理文件选择结果
     */
    private fun handleFilePickerResult(resultCode: Int, data: Intent?) {
        // With no callback waiting, there is no one to answer, so only the state is cleared.
        if (mFilePathCallback == null) {
            Log.w(TAG, "File path callback is null")
            isFileChooserActive = false
            pendingFileChooserParams = null
            return
        }

        var results: Array<Uri>? = null

        // Any result other than RESULT_OK leaves results null, which the WebView takes as a
        // cancel.
        if (resultCode == android.app.Activity.RESULT_OK) {
            // 处理拍照结果
            if (cameraPhotoUri != null && isFromCamera(data)) {
                results = arrayOf(cameraPhotoUri!!)
            }
            // 处理多选结果
            else if (data?.clipData != null) {
                val clipData = data.clipData!!
                results = Array(clipData.itemCount) { i ->
                    clipData.getItemAt(i).uri
                }
            }
            // 处理单选结果
            else if (data?.data != null) {
                results = arrayOf(data.data!!)
            }
            // 处理其他情况
            else {
                // 尝试从data中获取extra中的bitmap
                val bitmap: Bitmap? = data?.extras?.getParcelable<Bitmap>("data")
                if (bitmap != null) {
                    val uri = saveBitmapToFile(bitmap)
                    if (uri != null) {
                        results = arrayOf(uri)
                    }
                }
            }
        } else {
            Log.d(TAG, "用户取消文件选择")
        }

        // 清理状态
        cameraPhotoUri = null
        isFileChooserActive = false
        pendingFileChooserParams = null

        // 返回结果给Web
        mFilePathCallback?.onReceiveValue(results)
        mFilePathCallback = null
    }

    /**
     * 判断是否来自相机
     */
    private fun isFromCamera(data: Intent?): Boolean {
        // Counts a result as coming from the camera when there is no intent, or when the intent
        // has neither data nor clipData. Example: a null intent returns true.
        return data == null || (data.data == null && data.clipData == null)
    }

    // 监听网络状态
    private fun startNetworkMonitoring() {
        // repeatOnLifecycle cancels collection when the fragment drops below STARTED and restarts
        // it each time the fragment is started again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(requireActivity()).networkState.collect { connected ->
                    if (connected) {
                        showNetworkConnected()
                    } else {
                        showNetworkDisconnected()
                    }
                }
            }
        }
    }

    private fun showNetworkConnected() {
        // The page is reloaded through openUrl unless a file chooser is open, and the WebView is
        // shown in either case.
        if (!isFileChooserActive) {
            openUrl()
        }
        binding.customWebView.visibility = View.VISIBLE
        binding.llNoNetView.visibility = View.GONE

    }

    private fun showNetworkDisconnected() {

    }
}
