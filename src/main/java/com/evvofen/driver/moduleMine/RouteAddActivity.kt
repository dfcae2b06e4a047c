/*
 * Lets the user pick two addresses, zhuang and xie, through a three-level province, city and area
 * picker, then saves them as a route by inserting a new one or updating an existing one. getData
 * must run before initView and initTitle, because the prefill reads routeModel and the title reads
 * isEdit. Fetched address data is cached raw under one key. initJsonData then reshapes it into
 * three index-aligned nested lists and caches the result as an AddressParseModel under a second
 * key. The twelve zhuang and xie name and code fields are shared state: the picker fills them, the
 * reset action clears them and confirm sends them.
 */
package com.evvofen.driver.moduleMine

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.ext.execute
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.cache
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleMine.model.RouteModel
import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.routers.RouterConstant
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * *
 * 名称：RouteAddActivity
 * 意图：常用路线 添加/修改
 */
class RouteAddActivity : KhaosBaseActivity() {

    /**
     * Route read by getData. When it is non-null, initView copies its loading fields into the
     * zhuang state and its unloading fields into the xie state, and its id becomes routeId.
     */
    var routeModel: RouteModel? = null

    /**
     * Set from the bundle's ROUTE_EDIT flag. It chooses between update and insert on confirm, and
     * picks the title text in initTitle.
     */
    var isEdit = false

    lateinit var btnConfirm: Button

    /**
     * Parsed picker data. It stays null until it is read from the cache or rebuilt after a fetch,
     * and showPickerView will not open while it is null.
     */
    var addressParseModel: AddressParseModel ? = null

    /**
     * The three levels stay index-aligned: options2Items[i] holds the cities of province i, and
     * options3Items[i][c] holds the areas of city c in that province.
     */
    private var options1Items: MutableList<JsonBean> = ArrayList()/*省*/
    private var options2Items: MutableList<MutableList<CityBean>> = ArrayList()/*市*/
    private var options3Items: MutableList<MutableList<MutableList<AreaBean>>> = java.util.ArrayList()/*地区*/

    lateinit var tvZhuang: TextView
    lateinit var tvXie: TextView

    lateinit var loading: RelativeLayout

    lateinit var unLoading: RelativeLayout

    /**
     * An empty value means that level is unset. A level picked as a whole-region entry is also
     * stored as empty, with an empty code.
     */
    var zhuangProvince: String? = ""
    var zhuangCity: String? = ""
    var zhuangCountry: String? = ""

    var zhuangProvinceCode: String? = ""
    var zhuangCityCode: String? = ""
    var zhuangCountryCode: String? = ""

    /**
     * Same rules as the zhuang fields, applied to the xie address.
     */
    var xieProvince: String? = ""
    var xieCity: String? = ""
    var xieCountry: String? = ""

    var xieProvinceCode: String? = ""
    var xieCityCode: String? = ""
    var xieCountryCode: String? = ""

    /**
     * Stays 0 when no route was passed in. On insert, 0 is sent as the id anyway.
     */
    var routeId = 0

    override fun initView() {

        loading = findViewById(R.id.rl_loading) as RelativeLayout
        unLoading = findViewById(R.id.rl_unloading) as RelativeLayout

        tvZhuang = findViewById(R.id.tv_zhuang) as TextView
        tvXie = findViewById(R.id.tv_xie) as TextView

        // Each row opens the same picker, and the text view passed in decides which set of fields
        // the selection fills.
        loading.OnClick {

            showPickerView(tvZhuang)


        }

        unLoading.OnClick {

            showPickerView(tvXie)


        }

        // Only addressParseModel is set from the cache here, not the three option lists. The
        // picker reads addressParseModel directly.
        addressParseModel = cache.getAsObject("ADDRESSPARSEMODELV2") as AddressParseModel?

        if (addressParseModel == null) {

            doGetAndroidAddressV2()

        }

        routeModel?.let {

            zhuangProvince = it.loadingProvince
            zhuangProvinceCode = it.loadingProvinceCode

            zhuangCity = it.loadingCity
            zhuangCityCode = it.loadingCityCode

            zhuangCountry = it.loadingCountry
            zhuangCountryCode = it.loadingCountryCode

            // The three names are joined with no separator, so an empty level simply drops out of
            // the shown text.
            tvZhuang.text = "$zhuangProvince$zhuangCity$zhuangCountry"
            tvZhuang.setTextColor(resources.getColor(R.color.text_grey))


            xieProvince = it.unloadingProvince
            xieProvinceCode = it.unloadingProvinceCode

            xieCity = it.unloadingCity
            xieCityCode = it.unloadingCityCode

            xieCountry = it.unloadingCountry
            xieCountryCode = it.unloadingCountryCode

            tvXie.text = "$xieProvince$xieCity$xieCountry"
            tvXie.setTextColor(resources.getColor(R.color.text_grey))

            routeId = it.id

        }

        btnConfirm = findViewById(R.id.btn_confirm) as Button

        btnConfirm.OnClick {

            // && binds tighter than ||, so the toast shows when all three zhuang levels are empty
            // or all three xie levels are empty.
            if ((TextUtils.isEmpty(zhuangProvince)) && (TextUtils.isEmpty(zhuangCity)) && (TextUtils.isEmpty(zhuangCountry))|| (TextUtils.isEmpty(xieProvince)) && (TextUtils.isEmpty(xieCity)) && (TextUtils.isEmpty(xieCountry))) {

                ToastUtils.showShort("请填写出发地或目的地")

            } else {

                // A province whose name is the literal value "全国" is sent with an empty name and
                // code, the same as no province.
                if (TextUtils.equals(zhuangProvince, "全国")) {

                    zhuangProvince = ""

                    zhuangProvinceCode = ""

                }

                if (TextUtils.equals(xieProvince, "全国")) {

                    xieProvince = ""
                    xieProvinceCode = ""


                }

                // Both branches build the same model from the current fields. Only the id differs:
                // routeId on edit and 0 on insert.
                if (isEdit) {

                    val model: RouteModel = RouteModel(routeId, "", zhuangCity, zhuangCityCode, zhuangCountry, zhuangCountryCode, zhuangProvince, zhuangProvinceCode, "", xieCity, xieCityCode, xieCountry, xieCountryCode, xieProvince, xieProvinceCode, userInfo?.userCode)

                    doUpdateAddress(model)

                } else {

                    val model: RouteModel = RouteModel(0, "", zhuangCity, zhuangCityCode, zhuangCountry, zhuangCountryCode, zhuangProvince, zhuangProvinceCode, "", xieCity, xieCityCode, xieCountry, xieCountryCode, xieProvince, xieProvinceCode, userInfo?.userCode)

                    doInsertAddress(model)

                }

            }

        }


    }

    /**
     * On a non-empty reply, caches the raw list, runs initJsonData through execute, and on a
     * non-null result stores the model and its three lists. A null or empty reply, or an error,
     * only shows a toast.
     */
    fun doGetAndroidAddressV2() {

        Biz.getAndroidAddressV2(this, object : KhaosResponseSubscriber<java.util.ArrayList<JsonBean>>() {
            override fun onResultData(t: java.util.ArrayList<JsonBean>?) {

                if (t.isNullOrEmpty()) {

                    ToastUtils.showShort("获取地址失败")

                    return

                }

                // The raw list has to be cached first, because initJsonData reads it back from the
                // cache instead of taking it as an argument.
                cache.put("ADDRESS_SOURCEV2", t as Serializable?)

                execute({

                    initJsonData()

                }) {

                    // A null result means initJsonData found no usable raw data and has already
                    // started another fetch.
                    if (it != null) {

                        addressParseModel = it

                        options1Items = it.options1Items

                        options2Items = it.options2Items

                        options3Items = it.options3Items

                    }


                }

            }

            override fun onSubscribe(d: Disposable) {}

            override fun onComplete() {}

            override fun onError(e: Throwable) {

                e.printStackTrace()

                ToastUtils.showShort("获取地址失败")


            }

            // Hands this activity to the subscriber. Assignments to the property are ignored.
            override var baseActivity: BaseActivity?
                get() = this@RouteAddActivity
                set(viewModel) {}

        })

    }

    /**
     * Returns null and starts another fetch when the cached raw list is missing or empty. Example:
     * for two provinces with 3 and 1 cities, the loop appends one city list of size 3 and one of
     * size 1 to options2Items. It appends two area lists to options3Items, holding 3 and 1
     * per-city lists.
     */
    private fun initJsonData(): AddressParseModel ? {//解析数据

        val detail: ArrayList<JsonBean> = cache.getAsObject("ADDRESS_SOURCEV2") as ArrayList<JsonBean>?
                ?: let {

                    doGetAndroidAddressV2()

                    return null

                }

        if (detail.size > 0) {

            val jsonBean: MutableList<JsonBean> = detail.toMutableList()

            LogUtils.e(TAG, "jsonBean:$jsonBean")

            // Cleared before the refill, so the province level holds exactly this list's provinces
            // in their original order.
            options1Items.clear()

            options1Items.addAll(jsonBean)


            for (i in jsonBean.indices) {//遍历省份

                val cityList: MutableList<CityBean> = ArrayList()//该省的城市列表（第二级）

                val province_AreaList: MutableList<MutableList<AreaBean>> = ArrayList()//该省真个区域所有列表（第三级）

                for (c in jsonBean[i].city.indices) {//遍历该省份的所有城市

                    val city: CityBean = jsonBean[i].city[c]

                    cityList.add(city)//添加城市


                    // Each city's areas go into a new list object instead of reusing the bean's
                    // own list.
                    val city_AreaList = ArrayList<AreaBean>()//该城市的所有地区列表

                    city_AreaList.addAll(jsonBean[i].city[c].area)

                    province_AreaList.add(city_AreaList)//添加该省所有地区数据


                    /**
                     * 添加城市数据
                     */
                }
                options2Items.add(cityList)

                /**
                 * 添加地区数据
                 */
                options3Items.add(province_AreaList)
            }

            // Cached as a Serializable so later visits can skip both the fetch and this parse.
            val addressParseModel: AddressParseModel = AddressParseModel(options1Items, options2Items, options3Items)

            cache.put("ADDRESSPARSEMODELV2", addressParseModel as Serializable)

            return addressParseModel

        } else {


            doGetAndroidAddressV2()

            return null


        }


    }


    /**
     * Both values come from the same bundle. Without a bundle, routeModel stays null and isEdit
     * stays false, so the screen behaves as an add.
     */
    override fun getData() {

        val bundle: Bundle? = intent?.getBundleExtra(RouterConstant.BUNDLE_ROUTE)

        routeModel = bundle?.getSerializable(RouterConstant.ROUTE) as RouteModel?

        LogUtils.e(TAG, routeModel)

        bundle?.let {

            isEdit = it.getBoolean(RouterConstant.ROUTE_EDIT)

        }

    }

    /**
     * On success, shows a toast, returns RESULT_OK to the caller and closes the activity.
     */
    fun doInsertAddress(routeModel: RouteModel) {

        Biz.insertAddress(routeModel, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {

                ToastUtils.showShort("添加成功！")

                setResult(Activity.RESULT_OK)

                finish()

            }

            override var baseActivity: BaseActivity?
                get() = this@RouteAddActivity
                set(viewModel) {}

        })

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_route_add

    }

    /**
     * The right-hand text is the reset action. It restores the hint text and hint colour in both
     * rows and empties all twelve fields, so confirming afterwards shows the empty-address toast.
     */
    override fun initTitle() {

        header.setBackgroundColor(resources.getColor(R.color.white))

        left.visibility = View.VISIBLE

        leftImg.setImageResource((R.mipmap.icon_back_grey))

        if (isEdit) {

            txtTitle.text = getString(R.string.desc_update_route)

        } else {

            txtTitle.text = getString(R.string.desc_add_route)

        }


        txtTitle.setTextColor(resources.getColor(R.color.FF333333))

        rightTxt.visibility = View.VISIBLE

        rightTxt.text = getString(R.string.desc_reset)

        rightTxt.setTextColor(resources.getColor(R.color.FF333333))

        rightImg.visibility = View.GONE

        rightTxt.OnClick {

            tvZhuang.text = resources.getString(R.string.desc_address_hint)

            tvXie.text = resources.getString(R.string.desc_address_hint)

            tvZhuang.setTextColor(resources.getColor(R.color.color_FF999999))

            tvXie.setTextColor(resources.getColor(R.color.color_FF999999))

            zhuangProvince = ""

            zhuangCity = ""

            zhuangCountry = ""

            zhuangProvinceCode = ""

            zhuangCityCode = ""

            zhuangCountryCode = ""

            xieProvince = ""

            xieCity = ""

            xieCountry = ""

            xieProvinceCode = ""

            xieCityCode = ""

            xieCountryCode = ""

        }

    }

    /**
     * Hides the status bar view and sets light status bar mode with white as the colour.
     */
    override fun setStatusBar(visiable: Int, color: Int) {

        statusBar.visibility = View.GONE

        statusBar.setBackgroundColor(resources.getColor(R.color.white))

        setStatusBarLightMode(this, Color.WHITE)

    }

    override fun initData() {


    }

    /**
     * Behaves the same as doInsertAddress on success, except that no toast is shown.
     */
    fun doUpdateAddress(routeModel: RouteModel) {


        Biz.updateAddress(routeModel, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {

                setResult(Activity.RESULT_OK)

                finish()

            }

            override var baseActivity: BaseActivity?
                get() = this@RouteAddActivity
                set(viewModel) {}

        })

    }

    /**
     * When no parsed model is loaded, this starts a fetch and returns without a picker, so the
     * user has to tap again once the data has arrived.
     */
    fun showPickerView(txt: TextView) {

        if (addressParseModel == null) {

            doGetAndroidAddressV2()

            return

        }

        val pvOptions: OptionsPickerView<JsonBean> = OptionsPickerBuilder(this,

                OnOptionsSelectListener { options1, options2, options3, v -> //返回的分别是三个级别的选中位置
                    txt.setTextColor(resources.getColor(R.color.text_grey))

                    // The target set is chosen by comparing the passed view with the two row text
                    // views. Any other view would only get the colour change.
                    if (txt == tvZhuang) {

                        // The selected positions index the aligned lists. For example, options1=2,
                        // options2=0, options3=4 gives province 2, its first city and that city's
                        // fifth area.
                        zhuangProvince = addressParseModel?.options1Items?.get(options1)?.name

                        zhuangProvinceCode = addressParseModel?.options1Items?.get(options1)?.code

                        zhuangCity = addressParseModel?.options2Items?.get(options1)?.get(options2)?.name

                        zhuangCityCode = addressParseModel?.options2Items?.get(options1)?.get(options2)?.code

                        zhuangCountry = addressParseModel?.options3Items?.get(options1)?.get(options2)?.get(options3)?.name

                        zhuangCountryCode = addressParseModel?.options3Items?.get(options1)?.get(options2)?.get(options3)?.code


                        // Entries named with the literal values "全省", "全市" or "全区" are stored with
                        // an empty name and code, so the shown text keeps only the higher levels.
                        if (TextUtils.equals(zhuangCity, "全省")) {

                            zhuangCity = ""

                            zhuangCityCode = ""

                        }

                        if (TextUtils.equals(zhuangCountry, "全市") || TextUtils.equals(zhuangCountry, "全区")) {

                            zhuangCountry = ""

                            zhuangCountryCode = ""

                        }

                        txt.text = "$zhuangProvince$zhuangCity$zhuangCountry"

                    } else if (txt == tvXie) {

                        xieProvince = addressParseModel?.options1Items?.get(options1)?.name

                        xieProvinceCode = addressParseModel?.options1Items?.get(options1)?.code

                        xieCity = addressParseModel?.options2Items?.get(options1)?.get(options2)?.name

                        xieCityCode = addressParseModel?.options2Items?.get(options1)?.get(options2)?.code

                        xieCountry = addressParseModel?.options3Items?.get(options1)?.get(options2)?.get(options3)?.name

                        xieCountryCode = addressParseModel?.options3Items?.get(options1)?.get(options2)?.get(options3)?.code

                        if (TextUtils.equals(xieCity, "全省")) {

                            xieCity = ""

                            xieCityCode = ""

                        }

                        if (TextUtils.equals(xieCountry, "全市") || TextUtils.equals(xieCountry, "全区")) {

                            xieCountry = ""

                            xieCountryCode = ""

                        }

                        txt.text = "$xieProvince$xieCity$xieCountry"

                    }



                }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build()

        try {

            // The city and area lists are cast to the JsonBean element type the picker is declared
            // with. If any exception is thrown here, it is printed and the picker is not shown.
            pvOptions.setPicker(addressParseModel?.options1Items, addressParseModel?.options2Items as MutableList<MutableList<JsonBean>>,
                    addressParseModel?.options3Items as MutableList<MutableList<MutableList<JsonBean>>>)
            pvOptions.show()

        } catch (e: Exception) {

            e.printStackTrace()


        }

    }

}
