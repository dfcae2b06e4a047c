/*
 * Builds a fixed list of seven TestModel items with ids "1" to "7" in order, each with a numbered
 * goods name and the same status.
 */
package com.evvofen.driver.test

import com.evvofen.driver.moduleGoods.model.TestModel

/**
 * Returns a new mutable list on every call, so a caller may add or remove items without affecting
 * what later calls return.
 */
fun testData(): MutableList<TestModel> {
    val mutableListOf = mutableListOf<TestModel>()

    val one = TestModel(id = "1", name = "货物1", status = "发布中")
    val two = TestModel(id = "2", name = "货物2", status = "发布中")
    val three = TestModel(id = "3", name = "货物3", status = "发布中")
    val four = TestModel(id = "4", name = "货物4", status = "发布中")
    val five = TestModel(id = "5", name = "货物5", status = "发布中")
    val six = TestModel(id = "6", name = "货物6", status = "发布中")
    val seven = TestModel(id = "7", name = "货物7", status = "发布中")



    mutableListOf.add(one)
    mutableListOf.add(two)
    mutableListOf.add(three)
    mutableListOf.add(four)
    mutableListOf.add(five)
    mutableListOf.add(six)
    mutableListOf.add(seven)
    return mutableListOf

}
