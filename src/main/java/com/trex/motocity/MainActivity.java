package com.trex.motocity;

import com.norrorio.general.AbsUnityActivity;

/**
 * The game's launcher activity. Its settings are plain constants: the base class reads
 * getSkuId and getPurchaseId while it is constructed, before any field of this class is set.
 */
public class MainActivity extends AbsUnityActivity {

    private static final String[] SKU_IDS = new String[18];

    static {
        for (int i = 0; i < SKU_IDS.length; i++)
            SKU_IDS[i] = "com.trex.motocity.item" + i;
    }

    @Override
    public boolean isTestTime() {
        return false;
    }

    @Override
    public String getTapjoySecretKey() {
        return "";
    }

    @Override
    public String getTapjoyAppId() {
        return "";
    }

    @Override
    public boolean isTapjoy() {
        return false;
    }

    @Override
    public String getAdmobId() {
        return "";
    }

    @Override
    public String getFlurryId() {
        return "";
    }

    @Override
    public String getPurchaseId() {
        return "";
    }

    @Override
    public String getGAId() {
        return "";
    }

    @Override
    public String[] getSkuId() {
        return SKU_IDS;
    }

    @Override
    public boolean isFlurry() {
        return true;
    }

    @Override
    public boolean isPlatform() {
        return true;
    }

    @Override
    public boolean isLandscape() {
        return true;
    }
}
