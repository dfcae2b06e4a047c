/*
 * Runs the launch screen. After a short delay it asks the server for the newest version and, based
 * on the minimum and latest version codes, either shows an update dialog or moves on to login
 * routing. initData meanwhile caches an address list and scans the download folder for a
 * previously downloaded newer APK to install. Accepting an update downloads the APK behind a
 * progress dialog and opens the installer; cancelling records the skipped version code. toLogin
 * sends token-less users to login; otherwise it loads the user profile into shared caches, fetches
 * role details and picks the login or main screen from the password check.
 */
package com.evvofen.driver

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.execute
import com.kotlin.baselibrary.http.BaseException
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.Constanst.SP_SHOW_FLOAT
import com.evvofen.driver.Constanst.SP_SHOW_NOTI
import com.evvofen.driver.Constanst.SP_UPDTAE_CANCEL
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.cache
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.GetLoginUserInfo
import com.evvofen.driver.login.model.ServerVersionModel
import com.evvofen.driver.login.model.UserInfoModel
import com.evvofen.driver.moduleMine.model.CarCaptainModel
import com.evvofen.driver.moduleMine.model.CarrierUserInfoModel
import com.evvofen.driver.moduleMine.model.QueryStationInfo
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.routers.routers
import com.evvofen.driver.userstatistics.doUserOwnerInfo
import com.evvofen.driver.widget.UpdateDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.io.FileFilter
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

class SplashActivity : KhaosBaseActivity() {

    /**
     * Replaced by a new instance on every createDialog call; doFindNewest shows it only when an
     * update applies.
     */
    var uploadDialog: UpdateDialog? = null
    /**
     * Delayed posts go through this handler so onDestroy can remove any still pending, such as the
     * version check or a delayed install.
     */
    private val handler = Handler()
    override fun initView() {
        LogUtils.e(TAG, "initView")
        // The version check starts DELLEY milliseconds after initView rather than immediately.
        handler.postDelayed({
            doFindNewest()

        },DELLEY)
    }

    /**
     * Created lazily by showProgressDialog on the first progress event and reused for later ones.
     */
    var pdDialog: ProgressDialog? = null
    override fun getData() {
    }
    /**
     * Stores the address list in the cache under "ADDRESS_SOURCE"; errors are only printed, so
     * startup continues without it.
     */
    fun doGetAndroidAddress(){
        Biz.getAndroidAddress(this,object :KhaosResponseSubscriber<ArrayList<JsonBean>>(){
            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override var baseActivity: BaseActivity?
                get() = this@SplashActivity
                set(value) {}

            override fun onResultData(t: ArrayList<JsonBean>?) {
                cache.put("ADDRESS_SOURCE", t)
            }

        })
    }

    /**
     * Splash layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_splash2
    }

    /**
     * The base header is hidden on the splash screen.
     */
    override fun initTitle() {
        header.visibility = View.GONE
    }

    /**
     * The status bar is hidden whatever visibility and color are passed.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
           statusBar.visibility = View.GONE
    }


    /**
     * execute runs deleteOrInstall and hands its returned path to the block; a non-empty path
     * means a newer APK is already on disk, and the installer is opened after DELLEY.
     */
    override fun initData() {
        doGetAndroidAddress()
        execute(::deleteOrInstall){
            LogUtils.e(TAG,"deleteOrInstall$it")
            if(!TextUtils.isEmpty(it)){
                handler.postDelayed({
                    AppUtils.installApp(it)
                },DELLEY)

            }
        }


    }
    /**
     * 300 ms, shared by the version-check delay and the install delay.
     */
    val DELLEY = 300L

    /**
     * Returns the path of the highest-versioned APK in Config.DOWNLOAD_PATH that is newer than the
     * installed app, or "" if none or the folder is absent. Stale or unparsable APKs are deleted
     * along the way. Example: installed versionCode 10, folder holds APKs with 9, 11 and 12; the 9
     * file is deleted, 11 is kept, and the path of 12 is returned.
     */
    fun deleteOrInstall():String{
        var newest:Int = 0
        var apkPath:String =""
        val path = Config.DOWNLOAD_PATH
        val file =File(path)
        if(file.isDirectory){
            // The filter is used mainly for its side effects: it tracks newest and apkPath and
            // deletes stale files while listing; the returned list is only logged.
            val list = FileUtils.listFilesInDirWithFilter(path, FileFilter {
                    pathName ->
                LogUtils.e(TAG,"pathName:$pathName")
                // getApkInfo is called for every entry, but only names ending in ".apk" are acted
                // on; other files are neither deleted nor returned.
                val appInfo = AppUtils.getApkInfo(pathName.absolutePath)
                LogUtils.e(TAG,appInfo)
                if(pathName.absolutePath.endsWith(".apk") ){
                    // An APK whose versionCode equals the installed one counts as stale and is
                    // deleted, as does one that cannot be parsed.
                    if(appInfo !=null &&AppUtils.getAppVersionCode()<appInfo.versionCode ){
                                if(appInfo.versionCode>newest){
                                    newest = appInfo.versionCode
                                    apkPath = appInfo.packagePath
                                }

                    }else{
                        val delete = FileUtils.delete(pathName)
                        LogUtils.e(TAG,"pathName:$delete")
                    }

                }
                // Keeps only parsable APKs in the list.
                pathName.absolutePath.endsWith(".apk") && appInfo !=null
            })

            LogUtils.e(TAG,"newest:$newest..$apkPath")
            if (newest !=0 && TextUtils.isEmpty(apkPath)){
                return apkPath
            }else{
                LogUtils.e(TAG,list)
            }
        }
        return apkPath
    }

    /**
     * Any request error goes straight to toLogin, so a failed version check never blocks startup.
     */
    private fun doFindNewest(){
        Biz.findNewest(this,object :KhaosResponseSubscriber<ServerVersionModel>(){
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                toLogin()
            }

            override fun onResultData(t: ServerVersionModel?) {
                val lastForce:Int? =     t?.lastForce
                val upGradeInfo:String? =     t?.upGradeInfo
                val serverVersion:String? = t?.serverVersion
                val serverVersionCode:Int? = t?.serverVersionCode?.toInt()
                val updateUrl:String? = t?.updateUrl
                val miniLevelVersionCode:Int? = t?.miniLevelVersionCode?.toInt()
                val versionCode:Int = AppUtils.getAppVersionCode()
                LogUtils.e(TAG,"ServerVersionModel:${t?.toString()}")
                // A missing lastForce becomes 0; it is passed to UpdateDialog as its mode tag.
                val tag:Int = lastForce ?: 0
                // Without a download URL no update can be offered, so the flow moves to login.
                if(updateUrl  == null) return toLogin()
                // Below the minimum supported version the dialog is built with tag 1 and shown
                // regardless of any saved cancel. Example: installed 5, minimum 7, latest 9 gives
                // the tag-1 dialog.
                if(miniLevelVersionCode != null && versionCode<miniLevelVersionCode){
                    createDialog(upGradeInfo,updateUrl,serverVersion,serverVersionCode!!,1)
                    uploadDialog?.show()
                }else {
                    // Example: installed 8, minimum 7, latest 9. If the user earlier cancelled 9
                    // (stored 9) the flow goes to login; when the server later reports 10 the
                    // stored value differs and the dialog is shown again.
                    if( serverVersionCode!=null && versionCode<serverVersionCode){
                        createDialog(upGradeInfo,updateUrl,serverVersion,serverVersionCode,tag)
                        // -1 means no version has been skipped yet.
                        val cancel_versionCode = SpStoreUtil.getInt(SP_UPDTAE_CANCEL, -1)
                        LogUtils.e(TAG, "cancel_versionCode:$cancel_versionCode")
                        if(cancel_versionCode != serverVersionCode){
                            uploadDialog?.show()
                        }else{
                            toLogin()
                        }
                    }else{
                        toLogin()
                    }
                }
                LogUtils.e(TAG,"serverVersionCode:$serverVersionCode..appVersionCode${versionCode}")

            }

            override var baseActivity: BaseActivity?
                get() = this@SplashActivity
                set(value) {}

        })
    }

    /**
     * Builds a fresh dialog bound to this update's URL, version and code. Confirm clears the
     * SP_SHOW_NOTI and SP_SHOW_FLOAT flags and starts the download; cancel saves serverVersionCode
     * under SP_UPDTAE_CANCEL, which doFindNewest compares on later launches, then continues to
     * login.
     */
    fun  createDialog( upGradeInfo:String?,  updateUrl:String,  serverVersion:String?,  serverVersionCode:Int,  tag:Int){
        if (!TextUtils.isEmpty(upGradeInfo)) {
            val inflate = LayoutInflater.from(this).inflate(R.layout.single_text, null)
            val txtSingle = inflate.findViewById<TextView>(R.id.txt)
            txtSingle.text = upGradeInfo
        }


         // The listeners dismiss through the uploadDialog field, which holds this instance once
         // the assignment completes.
         uploadDialog = UpdateDialog(this, object : UpdateDialog.UpdateListener {
            override fun onConfirm(v: View?) {
                uploadDialog?.dismiss()
                SpStoreUtil.putBoolean(SP_SHOW_NOTI,false)
                SpStoreUtil.putBoolean(SP_SHOW_FLOAT,false)
                doDownLoadFile(updateUrl,serverVersion)

            }

            override fun onCancel(v: View?, operationId: Int) {
                uploadDialog?.dismiss()
                SpStoreUtil.putInt(SP_UPDTAE_CANCEL, serverVersionCode)
                toLogin()
            }

        }, tag)

    }



    /**
     * Expects a percentage from 0 to 100, matching the max set here. Only the first call creates
     * and shows the dialog; it cannot be cancelled by the user.
     */
    fun showProgressDialog(progress:Int) {
        if (pdDialog == null) {
            // 改变外观
            pdDialog = ProgressDialog(this, 3)
            // 表示进度条的样式
            pdDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // 设置进度条的最大值
            pdDialog!!.max = 100
            // 设置提示信息
            pdDialog!!.setMessage("正在下载中……")
            // 设置提示框的标题
            pdDialog!!.setTitle("示例物流正在更新")
            // 设置图标
            pdDialog!!.setIcon(R.mipmap.ic_launcher)
            // 显示确定的进度
            pdDialog!!.isIndeterminate = false
            // 对话框是否可以用取消
            pdDialog!!.setCancelable(false)
            // 显示对话框
            pdDialog!!.show()
        }

        pdDialog!!.progress = progress
    }
    /**
     * Clears pending handler posts so a delayed version check or install does not run after the
     * activity is destroyed, and dismisses the progress dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        pdDialog?.dismiss()
    }

    fun doDownLoadFile(url:String,serverVersion: String?){
        // The server version plus the current time in milliseconds gives each download a distinct
        // name in the same folder that deleteOrInstall scans on later launches.
        val task = Task(url, saveName = "mtms_${serverVersion}_${System.currentTimeMillis()}.apk", savePath = Config.DOWNLOAD_PATH + File.separator)
        // Events are observed on the main thread because every callback updates dialogs. On error
        // the user stays on this screen with a toast; there is no route to login. On completion
        // url.file() looks up the downloaded file by URL and it is handed to the installer.
        task.download()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (onNext = {
                    //下载中
                    LogUtils.e(TAG, "onNext:" + it.percent())
                    showProgressDialog(it.percent().toInt())
                }, onError = {
                    //下载错误
                    LogUtils.e(TAG, "onError:" + it)
                    pdDialog?.dismiss()
                    ToastUtils.showLong("下载失败")
                }, onComplete = {
                    val file  = url.file()
                    //下载完成
                    LogUtils.e(TAG, "onComplete:" + file.absolutePath)
                    pdDialog!!.dismiss()
                    AppUtils.installApp(file.absolutePath)

                })


    }


    /**
     * An empty stored token goes to the login screen; otherwise the session is checked through
     * doGetLoginUserInfo.
     */
    fun toLogin() {
        val token = SpStoreUtil.getString("token", "");
        // Only logs whether a token exists, never its value.
        LogUtils.e(TAG, "token:${if (TextUtils.isEmpty(token)) "" else "***"}")
        if (TextUtils.isEmpty(token)) {

            routers.toMsgLoginActivity(this, Bundle())
            finish()
        } else {
            doGetLoginUserInfo()
        }
    }
    /**
     * Both onError and onToLogin send the user to the login screen and close this one; a null
     * result does the same.
     */
    fun doGetLoginUserInfo(){
        Biz.getLoginUserInfo(this,object :KhaosResponseSubscriber<GetLoginUserInfo>(){
            override fun onError(e: Throwable) {
                routers.toMsgLoginActivity(this@SplashActivity, Bundle())
                finish()
            }

            override fun onToLogin(ex: BaseException) {
                routers.toMsgLoginActivity(this@SplashActivity, Bundle())
                finish()
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            override fun onResultData(t: GetLoginUserInfo?) {
                if(t!=null){
                    SpStoreUtil.putString("ACCOUNT_PHONE",t.mobile)
                    // userType and currentGroupCode are read from preferences instead of the
                    // response, defaulting to empty strings.
                    val newUserInfo = UserInfoModel(t.id, t.mobile, t.systemCode, t.userCode, t.userName, t.key, t.ip, t.loginTime, t.deptCode)
                    newUserInfo.userType = SpStoreUtil.getString("USERTYPE", "").toString()
                    newUserInfo.currentGroupCode = SpStoreUtil.getString("GROUP_CODE", "").toString()
                    // userInfo is assigned before the role checks below, which read it.
                    userInfo = newUserInfo

                    doUserOwnerInfo(this@SplashActivity)
                    // CARRIER loads carrier info, DRIVER_CAPTAIN loads captain info, and any other
                    // type, including empty, loads station info. These requests run alongside the
                    // password check, and navigation does not wait for them.
                    if(userInfo?.userType =="CARRIER"){
                        getCarrierInfo(t.mobile)
                    }else if(userInfo?.userType =="DRIVER_CAPTAIN"){
                        getCarCaptainInfo(t.mobile)
                    }else if(userInfo?.userType =="DRIVER_CAPTAIN"){
                        getCarCaptainInfo(t.mobile)
                    } else{
                        getQueryStationInfo(t.mobile)
                    }


                    // This call decides the final screen.
                    doCheckUserHasPassword(newUserInfo.userCode)


                }else{
                    routers.toMsgLoginActivity(this@SplashActivity, null)
                    finish()
                }

            }

            override var baseActivity: BaseActivity?
                get() = this@SplashActivity
                set(value) {}

        })
    }

    /**
     * true sends the user to the login screen; false or null opens the main screen; a request
     * error also goes to login. Each branch finishes this activity.
     */
    fun doCheckUserHasPassword(userCode:String?){
        Biz.checkUserHasPassword(userCode,this,object : KhaosResponseSubscriber<Boolean>(){
            override var baseActivity: BaseActivity?
                get() = this@SplashActivity
                set(value) {}

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                routers.toMsgLoginActivity(this@SplashActivity, null)
                finish()

            }

            override fun onResultData(t: Boolean?) {
                if(t!=null){
                   if(t){
                       routers.toMsgLoginActivity(this@SplashActivity, null)
                       finish()
                   }else{
                       routers.toMainActivity(this@SplashActivity, null)
                       finish()
                   }
                }else{
                    routers.toMainActivity(this@SplashActivity, null)
                    finish()
                }

            }
        })

    }

    /**
     * Only logs; no result is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.e(TAG, "onActivityResult")
    }

   /**
    * Stores the response in the shared carrierInfoModel. On error it goes to the login screen
    * without finishing this activity, so the password check may still navigate too.
    */
   fun  getCarrierInfo(mobile:String){
       Biz.getCarrierInfo(this,mobile,object : KhaosResponseSubscriber<CarrierUserInfoModel>(){
           override fun onResultData(t: CarrierUserInfoModel?) {
               carrierInfoModel = t
           }
           override fun onError(e: Throwable) {
               super.onError(e)
               routers.toMsgLoginActivity(baseActivity as Context, null)

           }

           override var baseActivity: BaseActivity?
               get() = this@SplashActivity
               set(value) {}

       })

    }

    /**
     * Same pattern as getCarrierInfo, filling queryStationInfo for users whose type is neither
     * CARRIER nor DRIVER_CAPTAIN.
     */
    fun getQueryStationInfo(mobile: String){
        Biz.getQueryStationInfo(this,mobile,object : KhaosResponseSubscriber<QueryStationInfo>(){
            override fun onResultData(t: QueryStationInfo?) {
                queryStationInfo = t
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                routers.toMsgLoginActivity(baseActivity as Context, null)

            }

            override var baseActivity: BaseActivity?
                get() = this@SplashActivity
                set(value) {}

        })
    }
    /**
     * Same pattern, filling carCaptainModel for DRIVER_CAPTAIN users.
     */
    fun getCarCaptainInfo(mobile: String){
        Biz.getCarCaptainInfo(this,mobile,object : KhaosResponseSubscriber<CarCaptainModel>(){
            override fun onResultData(t: CarCaptainModel?) {
                carCaptainModel = t
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                routers.toMsgLoginActivity(baseActivity as Context, null)

            }

            override var baseActivity: BaseActivity?
                get() = this@SplashActivity
                set(value) {}

        })
    }

}
