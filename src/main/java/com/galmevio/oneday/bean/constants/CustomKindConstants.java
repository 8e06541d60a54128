/*
 * Defines insurance kind ids and three shared lists of InsItemKind built once from Android
 * resources: main kinds, append kinds and suggest kinds. The static block runs when the class is
 * first used and reads each label and option array through the application context. The lists
 * therefore hold the strings of the locale active at that moment and are not refreshed later. The
 * lists are public, mutable and shared by every caller.
 */
package com.galmevio.oneday.bean.constants;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.InsItemKind;

import java.util.ArrayList;
import java.util.List;

public class CustomKindConstants {
    /**
     * 车船税
     */
    public static final String VEHICLE_AND_VESSEL_INS_ID = "0000000";
    /**
     * 车损险
     */
    public static final String VEHICLE_LOSS_INS_ID = "0101001";
    /**
     * 三者险
     */
    public static final String THIRD_PATRY_LIABILITY_INS_ID = "0101002";
    /**
     * 司机险
     */
    public static final String VEHICLE_DRIVER_INS_ID = "0101003";
    /**
     * 乘客险
     */
    public static final String VEHICLE_PERSON_INS_ID = "0101004";
    /**
     * 盗抢险
     */
    public static final String ROBBERY_AND_THEFT_INS_ID = "0101005";
    /**
     * 玻璃单独破碎险
     */
    public static final String GLASS_ALONE_BROKEN_INS_ID = "0101006";
    /**
     * 自燃险
     */
    public static final String NATURAL_LOSS_INS_ID = "0101007";
    /**
     * 车身划险
     */
    public static final String VEHICLE_SCRATCH_INS_ID = "0101008";
    /**
     * 发动机涉水险->发动机特别损失险
     */
    public static final String ENGINE_SPECIAL_LOSS_INS_ID = "0101009";

    /**
     * 不计免赔险
     */
    public static final String THIRD_SPECIAL_AGREEMENT_INS_ID = "0101010";

    /**
     * 交强险
     */
    public static final String AUTOMOBILE_MANDATORY_INS_ID = "0102001";

    /**
     * Five entries, in the order they are added below: vehicle loss, third party liability,
     * driver, passenger, robbery and theft.
     */
    public static List<InsItemKind> mMainKinds = new ArrayList<>();

    public static List<InsItemKind> mAppendKinds = new ArrayList<>();

    public static List<InsItemKind> mSuggestKinds = new ArrayList<>();

    static {
        // getResources() is chained on getAppContext(), so if the context were not yet set when
        // this class loads, the resulting NullPointerException would fail class initialization.
        // Later uses of the class would then throw NoClassDefFoundError.
        mMainKinds.add(new InsItemKind(VEHICLE_LOSS_INS_ID, getString(R.string.custom_kind_vehicle_loss_ins),
                getListString(R.array.vehicle_loss_ins)));
        mMainKinds.add(new InsItemKind(THIRD_PATRY_LIABILITY_INS_ID, getString(R.string.custom_kind_third_patry_liability_ins),
                getListString(R.array.third_patry_liability_ins)));
        mMainKinds.add(new InsItemKind(VEHICLE_DRIVER_INS_ID, getString(R.string.custom_kind_vehicle_driver_ins),
                getListString(R.array.vehicle_driver_ins)));
        mMainKinds.add(new InsItemKind(VEHICLE_PERSON_INS_ID, getString(R.string.custom_kind_vehicle_person_ins),
                getListString(R.array.vehicle_person_ins)));
        mMainKinds.add(new InsItemKind(ROBBERY_AND_THEFT_INS_ID, getString(R.string.custom_kind_robbery_and_theft_ins),
                getListString(R.array.robbery_and_theft_ins)));

        // The append list follows the order of the add calls, not id order: 0101006, 0101008,
        // 0101009, 0101007, 0101010.
        mAppendKinds.add(new InsItemKind(GLASS_ALONE_BROKEN_INS_ID, getString(R.string.custom_kind_glass_alone_broken_ins),
                getListString(R.array.glass_alone_broken_ins)));
        mAppendKinds.add(new InsItemKind(VEHICLE_SCRATCH_INS_ID, getString(R.string.custom_kind_vehicle_scratch_ins),
                getListString(R.array.vehicle_scratch_ins)));
        mAppendKinds.add(new InsItemKind(ENGINE_SPECIAL_LOSS_INS_ID, getString(R.string.custom_kind_engine_special_loss_ins),
                getListString(R.array.engine_special_loss_ins)));
        mAppendKinds.add(new InsItemKind(NATURAL_LOSS_INS_ID, getString(R.string.custom_kind_natural_loss_ins),
                getListString(R.array.natural_loss_ins)));
        // This kind takes its options from the shared insure_or_not array instead of an array
        // named after the kind.
        mAppendKinds.add(new InsItemKind(THIRD_SPECIAL_AGREEMENT_INS_ID, getString(R.string.custom_kind_third_special_agreement_ins),
                getListString(R.array.insure_or_not)));

        // Two entries: the mandatory insurance first, then the vehicle and vessel use tax, whose
        // id is 0000000.
        mSuggestKinds.add(new InsItemKind(AUTOMOBILE_MANDATORY_INS_ID, getString(R.string.custom_kind_automobile_mandatory_ins),
                getListString(R.array.automobile_mandatory_ins)));
        mSuggestKinds.add(new InsItemKind(VEHICLE_AND_VESSEL_INS_ID, getString(R.string.custom_kind_vehicle_and_vessel_use_tax),
                getListString(R.array.vehicle_and_vessel_use_tax_ins)));
    }

    /**
     * Both helpers look up resources through the application context on every call, and only the
     * static block above uses them.
     */
    private static String[] getListString(int id) {
        return UxinbaoApplication.getAppContext().getResources().getStringArray(id);
    }

    private static String getString(int id) {
        return UxinbaoApplication.getAppContext().getResources().getString(id);
    }
}
