/*
 * Gathers the package name, version name and first signature of each installed non-system package
 * into a protobuf request, then posts it with HttpClient.sendProto and returns the decoded
 * VirusResponse. getInstalledPackages supplies the list and isSystemApp filters it by the
 * FLAG_SYSTEM bit. If no user packages are found, the request is still sent with an empty app
 * array.
 */
package app.antivirus.result

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.sdk.net.HttpClient
import com.ralrobex.master.App
import com.google.protobuf.nano.MessageNano
import protocol.AppInfo
import protocol.VirusRequest
import protocol.VirusResponse
import java.io.IOException
import java.util.ArrayList

/**
 * 病毒检查的网络请求类
 */
object VirusCheckRequester {
    /**
     * 获取已安装的应用列表
     */
    fun getInstalledPackages(): List<PackageInfo>? {
        // Flag 0 requests only basic package info, so signatures are fetched per package in a
        // separate call.
        return App.instance.packageManager.getInstalledPackages(0)
    }

    /**
     * 发送病毒检查请求并返回结果
     */
    @Throws(IOException::class)
    fun buildVirusCheckRequest(): VirusResponse {
        val context: Context = App.instance
        // 请求参数
        val request = VirusRequest()
        val virusList: MutableList<AppInfo> = ArrayList()
        // 获取已安装的应用列表
        val installedPackages = getInstalledPackages()
        if (installedPackages != null) {
            // 遍历已安装的应用列表
            for (packageInfo in installedPackages) {
                // 如果不是系统应用
                if (packageInfo != null && !isSystemApp(packageInfo)) {
                    val virus = AppInfo()
                    // 设置应用包名
                    virus.packageName = packageInfo.packageName
                    // 设置应用版本名
                    virus.versionName = packageInfo.versionName
                    // Any exception from the signature lookup is swallowed, so that app is still
                    // added, just without a signature.
                    try {
                        // 尝试获取应用的 PackageInfo 对象
                        val signedInfo = App.instance.packageManager.getPackageInfo(
                                packageInfo.packageName, PackageManager.GET_SIGNATURES)
                        if (signedInfo != null) {
                            // 获取应用的签名
                            val signature = signedInfo.signatures!![0].toCharsString()
                            virus.signature = signature
                        }
                    } catch (e: java.lang.Exception) {
                        // 忽略获取失败的应用
                    }
                    // 将应用信息添加到列表中
                    virusList.add(virus)
                }
            }
        }
        // 将应用列表转换为数组
        request.apps = virusList.toTypedArray()
        // 发送病毒检查请求
        val post = HttpClient.sendProto(context, "https://api.example/check-virus",
                request, VirusResponse::class.java)
        // A null result from sendProto or a null payload makes the final !! throw, so callers get
        // either a response or an exception.
        val payload: MessageNano? = post?.payload
        val response = payload as VirusResponse?
        return response!!
    }

    /**
     * 判断应用是否是系统应用
     * @param packageInfo 应用的 PackageInfo 对象
     * @return 是否是系统应用
     */
    fun isSystemApp(packageInfo: PackageInfo?): Boolean {
        var isSysApp = false // 是否是系统应用
        // 如果应用信息不为空且是系统应用
        if (packageInfo?.applicationInfo != null && ((packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) != 0)) {
            isSysApp = true
        }
        return isSysApp
    }
}
