package com.example.mailorganizer;

public final class R {
  private R() {}
  public static final class color {
    public static int black=0x7f050021;
    public static int purple_200=0x7f050050;
    public static int purple_500=0x7f050051;
    public static int purple_700=0x7f050052;
    public static int teal_200=0x7f05005f;
    public static int teal_700=0x7f050060;
    public static int white=0x7f050065;
    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background=0x7f070060;
    public static int ic_launcher_foreground=0x7f070061;
    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0c0000;
    public static int ic_launcher_background=0x7f0c0001;
    public static int ic_launcher_foreground=0x7f0c0002;
    public static int ic_launcher_monochrome=0x7f0c0003;
    public static int ic_launcher_round=0x7f0c0004;
    private mipmap() {}
  }

  public static final class string {
    public static int app_name=0x7f0d001c;
    public static int create_folder_if_not_exists_label=0x7f0d0027;
    public static int displayNameLabel=0x7f0d002a;
    public static int email_account_label=0x7f0d002c;
    public static int email_label=0x7f0d002d;
    public static int selectServer_placeholder=0x7f0d0070;
    public static int sort_only_read_mail_label=0x7f0d0072;
    public static int user_password_label=0x7f0d007b;
    private string() {}
  }

  public static final class style {
    public static int Theme_Mailorganizer=0x7f0e010e;
    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f100000;
    public static int data_extraction_rules=0x7f100001;
    private xml() {}
  }
}
