package com.valravo;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int bootsplash_background = 0x7f060022;

    public static int white = 0x7f060317;
  }

  public static final class drawable {
    private drawable() {}

    public static int bootsplash_logo = 0x7f08007a;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0800f4;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0800f5;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0800f6;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0800f7;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0800f8;

    public static int rn_edit_text_material = 0x7f08010a;

    public static int splash_screen = 0x7f08010c;

    public static int src_assets_images_bgloading = 0x7f08010d;

    public static int src_assets_images_iconsios_activate = 0x7f08010e;

    public static int src_assets_images_iconsios_ajustes = 0x7f08010f;

    public static int src_assets_images_iconsios_photos = 0x7f080110;

    public static int src_assets_images_iconsios_privacy = 0x7f080111;

    public static int src_assets_images_loading = 0x7f080112;

    public static int src_assets_images_mariapaula = 0x7f080113;

    public static int src_assets_images_metodospago = 0x7f080114;

    public static int src_assets_images_newpaymethod = 0x7f080115;

    public static int src_assets_images_pagos_corresponsales = 0x7f080116;

    public static int src_assets_images_pagos_logosupergirosvertical = 0x7f080117;

    public static int src_assets_images_pagos_tcamex = 0x7f080118;

    public static int src_assets_images_pagos_tcdinner = 0x7f080119;

    public static int src_assets_images_pagos_tcmaster = 0x7f08011a;

    public static int src_assets_images_pagos_tcvisa = 0x7f08011b;

    public static int src_assets_images_supersaludupdate = 0x7f08011c;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0043;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int colsanitas_logo_negativo = 0x7f0e0000;

    public static int colsanitas_logo_positivo = 0x7f0e0001;

    public static int ic_launcher = 0x7f0e0002;

    public static int ic_launcher_round = 0x7f0e0003;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f100001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001d;

    public static int react_native_dev_server_ip = 0x7f1100e8;
  }

  public static final class style {
    private style() {}

    public static int AppEditTextStyle = 0x7f12000d;

    public static int AppTheme = 0x7f12000e;

    public static int BootTheme = 0x7f120125;

    public static int SplashTheme = 0x7f1201a1;
  }
}
