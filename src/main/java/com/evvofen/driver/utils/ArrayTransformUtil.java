/*
 * Builds a one-element ShippingNoteInfo array from an order model, in the form the location SDK
 * calls take. It copies the order number, the loading and unloading region codes and the
 * coordinates. It also joins the province, city, country and address getters into start and end
 * location text.
 */
package com.evvofen.driver.utils;

import com.evvofen.driver.moduleOrder.model.DriverNeedSendOrderListModelStart;
import com.hdgq.locationlib.entity.ShippingNoteInfo;

public class ArrayTransformUtil {

    /**
     * 数组转化
     */
    public static ShippingNoteInfo[] arrayTransform(DriverNeedSendOrderListModelStart needSendOrderListModelStart){
        // The array has length 1, and index 0 is filled below, so callers get exactly one note.
        ShippingNoteInfo[] shippingNoteInfo = new ShippingNoteInfo[1];

        ShippingNoteInfo info = new ShippingNoteInfo();

        info.setShippingNoteNumber(needSendOrderListModelStart.getOrderNo());//运单号
        info.setSerialNumber("0000");//流水号
        info.setStartCountrySubdivisionCode(needSendOrderListModelStart.getLoadingCountryCode());//传出发地区划代码
        info.setEndCountrySubdivisionCode(needSendOrderListModelStart.getUnloadingCountryCode());//传目的地信息地区划代码
        // For both ends, the X getter supplies longitude and the Y getter supplies latitude.
        info.setStartLongitude(needSendOrderListModelStart.getLoadingLocationX());//传发货地的位置经度
        info.setStartLatitude(needSendOrderListModelStart.getLoadingLocationY());//传发货地的位置纬度
        info.setEndLongitude(needSendOrderListModelStart.getUnloadingLocationX());//传到货地的位置经度
        info.setEndLatitude(needSendOrderListModelStart.getUnloadingLocationY());//传到货地的位置纬度
        // Plain concatenation with no separator, so a null part becomes the text "null"; for
        // example "A"+"B"+null+"C" gives "ABnullC".
        info.setStartLocationText(
                needSendOrderListModelStart.getLoadingProvince()+
                        needSendOrderListModelStart.getLoadingCity()+
                        needSendOrderListModelStart.getLoadingCountry()+
                        needSendOrderListModelStart.getLoadingAddress()
        );//传发货地名称
        info.setEndLocationText(
                needSendOrderListModelStart.getUnloadingProvince()+
                        needSendOrderListModelStart.getUnloadingCity()+
                        needSendOrderListModelStart.getUnloadingCountry()+
                        needSendOrderListModelStart.getUnloadingAddress()
        );//传到货地名称
        info.setVehicleNumber("1");
        info.setDriverName("2");

       shippingNoteInfo[0] = info;

        return shippingNoteInfo;
    }

}
