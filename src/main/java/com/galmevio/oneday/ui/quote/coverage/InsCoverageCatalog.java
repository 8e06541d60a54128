/*
 * Builds three fixed lists of insurance coverage kinds once, when the class is first loaded, and
 * hands them out wrapped in a model. Each entry pairs a code, a label looked up from string
 * resources, a third argument that is either null or the vehicle-loss code "0101001", and an array
 * of selectable option labels. The labels are resolved in the static block, so they are read once
 * per process rather than on each call. getInsCoverages builds a new model on every call, but it
 * passes in the same three static list objects each time.
 */
package com.galmevio.oneday.ui.quote.coverage;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.CustomInsItemKindModel;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InsCoverageCatalog {

    /**
     * Every option array starts with "不投保" (not insured) at index 0, followed by the insurable
     * choices; a two-entry array such as this one is a simple off/on switch.
     */
    private static final String[] vehicleLossOptions = {"不投保", "投保"};//车损
    /**
     * Amounts are display labels using 万 (ten thousand), so "5万" reads as 50,000; they are listed
     * in ascending order and are never parsed in this class.
     */
    private static final String[] thirdPartyLiabilityOptions = {"不投保","5万", "10万", "15万", "20万", "30万", "50万", "100万", "150万", "200万", "300万", "400万", "500万", "600万"};//三者险
    /**
     * The driver and passenger arrays hold identical labels but are separate arrays, so changing
     * one leaves the other's choices as they are.
     */
    private static final String[] vehicleDriverOptions = {"不投保","1万", "2万", "3万", "4万", "5万", "8万", "10万", "20万", "30万", "40万", "50万"};//车上人员(司机)
    private static final String[] vehiclePersonOptions = {"不投保","1万", "2万", "3万", "4万", "5万", "8万", "10万", "20万", "30万", "40万", "50万"};//车上人员(乘客)
    private static final String[] robberyTheftOptions = {"不投保", "投保"};//盗抢
    /**
     * Glass cover is chosen by glass origin (domestic or imported), not by an amount.
     */
    private static final String[] glassOptions = {"不投保", "国产玻璃", "进口玻璃"};//玻璃
    private static final String[] naturalLossOptions = {"不投保", "投保"};//自燃
    /**
     * Scratch labels mix plain figures ("2000", "5000") with 万 labels ("1万" is 10,000).
     */
    private static final String[] scratchOptions = {"不投保", "2000", "5000", "1万", "2万"};//划痕
    private static final String[] engineSpecialLossOptions = {"不投保", "投保"};//发动机特别损失
    private static final String[] thirdSpecialAgreementOptions = {"不投保", "投保"};//三者特约

    /**
     * The static block is the only code that fills these lists; nothing in this class changes them
     * afterwards.
     */
    private static List<InsItemKind> mainInsKinds = new ArrayList<>();
    private static List<InsItemKind> subInsKinds = new ArrayList<>();
    private static List<InsItemKind> nonDeductionInsKinds = new ArrayList<>();

    static {
        // In this list the third argument is always null, and the entries keep insertion order, so
        // vehicle loss (0101001) comes last even though its code is the lowest.
        mainInsKinds.add(new InsItemKind("0101002", StringUtils.getString(R.string.custom_kind_third_patry_liability_ins), null, thirdPartyLiabilityOptions));
        mainInsKinds.add(new InsItemKind("0101003", StringUtils.getString(R.string.custom_kind_vehicle_driver_ins), null, vehicleDriverOptions));
        mainInsKinds.add(new InsItemKind("0101004", StringUtils.getString(R.string.custom_kind_vehicle_person_ins), null, vehiclePersonOptions));
        mainInsKinds.add(new InsItemKind("0101005", StringUtils.getString(R.string.custom_kind_robbery_and_theft_ins), null, robberyTheftOptions));
        mainInsKinds.add(new InsItemKind("0101001", StringUtils.getString(R.string.custom_kind_vehicle_loss_ins), null, vehicleLossOptions));

        // Every sub kind passes "0101001", the code vehicle loss carries in the main list, as its
        // third argument; the sub kind codes run from 0101006 to 0101010.
        subInsKinds.add(new InsItemKind("0101006", StringUtils.getString(R.string.custom_kind_glass_alone_broken_ins), "0101001", glassOptions));
        subInsKinds.add(new InsItemKind("0101007", StringUtils.getString(R.string.custom_kind_natural_loss_ins), "0101001", naturalLossOptions));
        subInsKinds.add(new InsItemKind("0101008", StringUtils.getString(R.string.custom_kind_vehicle_scratch_ins), "0101001", scratchOptions));
        subInsKinds.add(new InsItemKind("0101009", StringUtils.getString(R.string.custom_kind_engine_special_loss_ins), "0101001", engineSpecialLossOptions));
        subInsKinds.add(new InsItemKind("0101010", StringUtils.getString(R.string.custom_kind_third_special_agreement_ins), "0101001", thirdSpecialAgreementOptions));

        // The non-deduction list repeats the five main kinds, with vehicle loss first, and then
        // only three of the five sub kinds; glass (0101006) and third-party special agreement
        // (0101010) are absent. Each entry is a new object, separate from those in the other two
        // lists.
        nonDeductionInsKinds.add(new InsItemKind("0101001", StringUtils.getString(R.string.custom_kind_vehicle_loss_ins), null, vehicleLossOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101002", StringUtils.getString(R.string.custom_kind_third_patry_liability_ins), null, thirdPartyLiabilityOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101003", StringUtils.getString(R.string.custom_kind_vehicle_driver_ins), null, vehicleDriverOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101004", StringUtils.getString(R.string.custom_kind_vehicle_person_ins), null, vehiclePersonOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101005", StringUtils.getString(R.string.custom_kind_robbery_and_theft_ins), null, robberyTheftOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101007", StringUtils.getString(R.string.custom_kind_natural_loss_ins), "0101001", naturalLossOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101008", StringUtils.getString(R.string.custom_kind_vehicle_scratch_ins), "0101001", scratchOptions));
        nonDeductionInsKinds.add(new InsItemKind("0101009", StringUtils.getString(R.string.custom_kind_engine_special_loss_ins), "0101001", engineSpecialLossOptions));
    }

    /**
     * A fresh model is created on each call, while the lists set into it are the shared static
     * ones built above.
     */
    public static CustomInsItemKindModel getInsCoverages() {
        CustomInsItemKindModel customInsItemKindModel = new CustomInsItemKindModel();
        customInsItemKindModel.setMainInsItemKinds(mainInsKinds);
        customInsItemKindModel.setSubInsItemKinds(subInsKinds);
        customInsItemKindModel.setNonDeduction(nonDeductionInsKinds);
        return customInsItemKindModel;
    }
}
