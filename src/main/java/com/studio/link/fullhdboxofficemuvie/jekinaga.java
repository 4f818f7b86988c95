package com.studio.link.fullhdboxofficemuvie;

import java.util.ArrayList;

import app.core.model.AppConfig;
import app.core.models.InfoItem;

/**
 * Holds the remote info entries and app settings. The remote config is hidden, so nothing fills
 * these lists; the screens check for null and use their own defaults.
 */
public class jekinaga {

    public static ArrayList<InfoItem> infoItems;
    public static ArrayList<AppConfig> appConfigs;
}
