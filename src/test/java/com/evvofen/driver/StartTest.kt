/*
 * Boots the app through AppTest.boot for two seeded phones and checks where each role lands. The
 * driver number passes the splash, the SMS login and MainActivity in that order and sees the
 * seeded goods. The carrier number gets CarrierGoodsFragment and its own tab label instead of
 * GoodsFragment.
 */
package com.evvofen.driver

import androidx.appcompat.app.AppCompatActivity
import com.evvofen.driver.moduleGoods.CarrierGoodsFragment
import com.evvofen.driver.moduleGoods.GoodsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    /**
     * Being a MainActivity is not enough: boot keeps running until the tab texts are drawn.
     */
    private fun onMain(a: android.app.Activity) = a is MainActivity && texts(a.window.decorView).contains("货源")

    @Test
    fun driverStartsSignsInAndSeesTheGoodsOnOffer() {
        val screens = mutableListOf<String>()
        // The until check also waits for a seeded goods name, so the list has loaded before the
        // assertions read it.
        val main = boot("13800000000", until = { onMain(it) && texts(it.window.decorView).contains("玉米") }) { screens.add(it.javaClass.simpleName) }
        assertEquals(listOf("SplashActivity", "MsgLoginActivity", "MainActivity"), screens)
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("玉米", "济南市", "焦炭", "太原市")))
        assertTrue((main as AppCompatActivity).supportFragmentManager.fragments.any { it is GoodsFragment })
    }

    @Test
    fun carrierGetsTheCarrierTabs() {
        val main = boot("13900000001", until = { onMain(it) }) as AppCompatActivity
        val fragments = main.supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is CarrierGoodsFragment })
        assertTrue(texts(main.window.decorView).contains("工作台"))
        assertTrue(fragments.none { it is GoodsFragment })
    }
}
