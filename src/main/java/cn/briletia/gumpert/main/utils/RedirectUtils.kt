/*
 * Turns a URL string into navigation. redirect first replaces the screen-width and platform
 * placeholders. Network URLs then open either in WebViewActivity or through IntentUtils.openUrl,
 * depending on the flag. URLs starting with the deep-link scheme are parsed, and their host is
 * matched against CustomUrl. getIntentByUrl uses that match to pick an Intent builder or to show a
 * share dialog, and any other URL goes to IntentUtils.openUrl. The object keeps no mutable state;
 * DEEPLINK_SCHEME is read from resources once, when the object is first used, so
 * BaseApplication.CONTEXT must be ready by then.
 */
package cn.briletia.gumpert.main.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.consts.Flavors
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.model.beans.WebShareContent
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.account.wallet.WalletActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.web.WebViewActivity

import androidx.fragment.app.FragmentActivity

import cn.briletia.gumpert.common.base.BaseApplication
import app.core.main.base.log.AppLogger
import app.shared.core.common.utils.ext.IntentUtils
import app.common.utils.ScreenUtil
import app.shared.core.common.utils.ext.showToast
import app.dialog.LoginManager
import app.core.main.feature.share.ShareDialogHelper
import app.core.main.feature.share.ShareActionFactory

import java.util.EnumSet
import java.util.Locale

object RedirectUtils {

    /**
     * Resolved once at object initialisation and compared as a plain prefix in isDeepLinkUrl.
     */
    private val DEEPLINK_SCHEME = BaseApplication.CONTEXT.getString(R.string.deep_link_scheme)

    /**
     * Placeholder tokens that preProcessUrl replaces anywhere in the URL text.
     */
    private const val VALUE_SCREEN_WIDTH = "_screen_width"
    private const val VALUE_PLATFORM = "_platform"

    /**
     * Deep-link hosts that getIntentByUrl understands; a host is matched to an entry by fromName,
     * not by valueOf.
     */
    enum class CustomUrl {
        MainPage,
        Login,
        Web,
        Mine,
        Message,
        Share,
        Wallet;

        companion object {
            fun fromName(name: String): CustomUrl? {
                // Lowercases the name and drops underscores before comparing it with the
                // lowercased enum names, so "Main_Page" and "MAINPAGE" both become "mainpage" and
                // match MainPage. Returns null when nothing matches.
                val handleName = name.lowercase(Locale.ROOT).replace("_", "")
                for (item in EnumSet.allOf(CustomUrl::class.java)) {
                    val mapItemName = item.name.lowercase(Locale.ROOT)
                    if (mapItemName == handleName) {
                        return item
                    }
                }
                return null
            }
        }
    }

    /**
     * 在跳转 Activity 之前对 url 进行预处理
     */
    private fun preProcessUrl(context: Context, url: String): String {
        return url.replace(VALUE_SCREEN_WIDTH, ScreenUtil.getScreenWidth(context).toString())
            .replace(VALUE_PLATFORM, "android")
    }

    private fun getMainPageIntent(activity: Activity, uri: Uri): Intent {
        val intent = Intent(activity, MainActivity::class.java)
        // SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity and removes the
        // activities stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent.putExtra("EXTRA_JUMP_TO_TAB", MainPageTabType.HOME)
        // page_url is null when absent. reload defaults to false, and Uri.getBooleanQueryParameter
        // also treats "false" or "0" as false.
        val reloadUrl = uri.getQueryParameter("page_url")
        val needReload = uri.getBooleanQueryParameter("reload", false)
        intent.putExtra("EXTRA_RELOAD_URL", reloadUrl)
        intent.putExtra("EXTRA_NEED_RELOAD", needReload)
        return intent
    }

    private fun getMinePageIntent(activity: Activity): Intent {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intent.putExtra("EXTRA_JUMP_TO_TAB", MainPageTabType.MINE)
        return intent
    }

    private fun getWalletIntent(activity: Activity, uri: Uri): Intent {
        // When logged out, the intent goes to LoginActivity instead and carries WalletActivity as
        // extra_target_class plus the jump-after-login flag.
        if (LoginManager.isLoggedIn()) {
            return Intent(activity, WalletActivity::class.java)
        } else {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("extra_target_class", WalletActivity::class.java)
            intent.putExtra("EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN", true)
            return intent
        }
    }

    private fun getBlackLordCardTabIntent(activity: Activity, uri: Uri): Intent {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    private fun getLogin(activity: Activity): Intent {
        return Intent(activity, LoginActivity::class.java)
    }

    private fun getMessageIntent(activity: Activity): Intent {
        return Intent(activity, MessageActivity::class.java)
    }

    /**
     * Returns null only when the url parameter is missing. When need_login is 1 and the user is
     * logged out, the target becomes LoginActivity, and url and title are still attached to that
     * login intent. An empty url yields an intent without EXTRA_URL.
     */
    private fun getWebIntent(activity: Activity, uri: Uri): Intent? {
        var intent: Intent = Intent(activity, WebViewActivity::class.java)
        try {
            val url = uri.getQueryParameter("url") ?: return null
            val title = uri.getQueryParameter("title")
            val needLogin = uri.getQueryParameter("need_login")
            if (needLogin != null) {
                try {
                    // A non-numeric value such as need_login=abc throws here, is ignored, and
                    // keeps WebViewActivity as the target.
                    if (needLogin.toInt() == 1 && !LoginManager.isLoggedIn()) {
                        intent = Intent(activity, LoginActivity::class.java)
                        intent.putExtra("extra_target_class", WebViewActivity::class.java)
                        intent.putExtra("EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN", true)
                    }
                } catch (ignored: NumberFormatException) {
                }

            }
            if (!StringUtils.isEmpty(url)) {
                intent.putExtra("EXTRA_URL", url)
                intent.putExtra("EXTRA_TITLE", title)
            }
        } catch (ignored: Exception) {
        }
        // If any other exception occurs, the intent built up to that point is still returned.
        return intent
    }

    private fun showShareDialog(activity: Activity, uri: Uri) {
        // Missing parameters become empty strings, so WebShareContent never receives null from
        // here.
        val type = uri.getQueryParameter("type") ?: ""
        val title = uri.getQueryParameter("title") ?: ""
        val summary = uri.getQueryParameter("summary") ?: ""
        val imageUrl = uri.getQueryParameter("imgurl") ?: ""
        val targetUrl = uri.getQueryParameter("link") ?: ""
        val webShareContent = WebShareContent()
        // Type "2" is an image-only share that fills just picurl; every other type fills title,
        // summary, link and imgurl.
        if (type == "2") {
            webShareContent.picurl = imageUrl
        } else {
            webShareContent.title = title
            webShareContent.summary = summary
            webShareContent.link = targetUrl
            webShareContent.imgurl = imageUrl
        }
        val shareAction = ShareActionFactory.create(activity, webShareContent)
        // The dialog needs a supportFragmentManager, so a plain Activity gets no dialog.
        if (activity is FragmentActivity) {
            if ("blacklord" == Flavors.JIOJIO.value || "blacklord" == Flavors.YOUWA.value) {
                return
            }
            ShareDialogHelper.show(shareAction, activity.supportFragmentManager)
        }
    }

    /**
     * Values for the flag argument of redirect; only 1 and 3 open the in-app WebView for network
     * URLs.
     */
    const val FLAG_SATELLINK_THIRD_PARTY_AD = 1
    const val FLAG_SHOW_INAPP = 2
    const val FLAG_SHOW_IN_BROWSER = 3

    /**
     * 根据传入的路径进行重定向跳转：
     * 1. 以 http 或者 https 开头时，flag 为 [FLAG_SATELLINK_THIRD_PARTY_AD] 或 [FLAG_SHOW_IN_BROWSER] 则在 App 内部的 WebView 中打开。
     * 2. 以 deep link scheme 开头时，具体的跳转逻辑在 [getIntentByUrl] 中。
     *
     * @param context  上下文
     * @param url      路径
     * @param flag     跳转方式
     */
    @JvmOverloads
    fun redirect(context: Context, url: String, flag: Int = FLAG_SATELLINK_THIRD_PARTY_AD) {
        // Delegates with no title, so EXTRA_TITLE is never set on this path.
        redirect(context, url, null, flag = flag)
    }

    @JvmOverloads
    fun redirect(context: Context, url: String, title: String?, flag: Int = FLAG_SATELLINK_THIRD_PARTY_AD) {
        val preProcessUrl = preProcessUrl(context, url)

        // True only for http or https URLs, checked after placeholder substitution.
        if (URLUtil.isNetworkUrl(preProcessUrl)) {
            when (flag) {
                // FLAG_SHOW_INAPP or any unlisted flag value falls through to the else branch and
                // goes to IntentUtils.openUrl.
                FLAG_SATELLINK_THIRD_PARTY_AD, FLAG_SHOW_IN_BROWSER -> {
                    val intent: Intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("EXTRA_URL", preProcessUrl)
                    if (title != null) {
                        intent.putExtra("EXTRA_TITLE", title)
                    }
                    // Starting an activity from a non-Activity context requires a new task.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    if (flag == FLAG_SHOW_IN_BROWSER) {
                        // Only the FLAG_SHOW_IN_BROWSER variant marks the WebView to use the
                        // original user agent.
                        intent.putExtra("EXTRA_NEED_ORIGIN_UA", true)
                    }
                    context.startActivity(intent)
                }
                else -> {
                    IntentUtils.openUrl(context, preProcessUrl)
                }
            }
        } else if (isDeepLinkUrl(url) && context is Activity) {
            try {
                val uri = Uri.parse(preProcessUrl)
                uri?.let {
                    val intent = getIntentByUrl(context, uri)
                    // getIntentByUrl returns null for Share, for unknown hosts and for Web without
                    // url, so nothing is started in those cases.
                    if (intent != null) {
                        context.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                // Any parse or start failure is only logged, and no navigation happens.
                AppLogger.log("RedirectUtil", e.message.toString())
            }
        } else {
            IntentUtils.openUrl(context, preProcessUrl)
        }
    }

    private fun isDeepLinkUrl(url: String?): Boolean {
        // A case-sensitive prefix test; a null url gives false.
        return url?.startsWith(DEEPLINK_SCHEME) == true
    }

    /**
     * 根据路径转换为对应的 [Intent]
     *
     * 支持的路径如下（host 不区分大小写，忽略下划线）：
     * MainPage:       MainPage?page_url=xxx&reload=false
     * Login:          Login
     * Web:            Web?url=xxx&title=xxx&need_login=xxx
     * Mine:           Mine
     * Message:        Message
     * Share:          Share?type=xxx&title=xxx&summary=xxx&imgurl=xxx&link=xxx
     * Wallet:         Wallet
     */
    fun getIntentByUrl(activity: Activity, uri: Uri): Intent? {
        var result: Intent? = null
        var clearFlagWhenMulti = false
        // A missing host or an unmatched host reaches the else branch.
        when (uri.host?.let { CustomUrl.fromName(it) }) {
            CustomUrl.MainPage -> {
                result = getMainPageIntent(activity, uri)
                // Only MainPage and Mine set this, which makes them receive REORDER_TO_FRONT
                // below.
                clearFlagWhenMulti = true
            }

            CustomUrl.Login -> {
                result = getLogin(activity)
            }

            CustomUrl.Mine -> {
                result = getMinePageIntent(activity)
                clearFlagWhenMulti = true
            }

            CustomUrl.Message -> {
                result = getMessageIntent(activity)
            }

            CustomUrl.Web -> {
                result = getWebIntent(activity, uri)
            }

            CustomUrl.Share -> {
                // Share opens a dialog as a side effect and leaves result null.
                showShareDialog(activity, uri)
            }

            CustomUrl.Wallet -> {
                result = getWalletIntent(activity, uri)
            }

            else -> {
                // Unknown routes show an upgrade prompt and return null.
                activity.showToast("您当前版本不支持，请升级至最新版本")
            }

        }

        if (result != null) {
            if (clearFlagWhenMulti) {
                // Added on top of SINGLE_TOP and CLEAR_TOP, so an existing MainActivity is brought
                // forward rather than recreated.
                result.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            return result
        } else {
            return null
        }
    }
}
