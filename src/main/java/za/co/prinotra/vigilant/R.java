package za.co.prinotra.vigilant;

public final class R {
    private R() {}

    public static final class color {
        public static int black                             = 0x7f050021;
        public static int white                             = 0x7f050309;
        private color() {}
    }

    public static final class drawable {
        public static int edittext_border                   = 0x7f070087;
        public static int ic_launcher_background            = 0x7f070092;
        public static int ic_launcher_foreground            = 0x7f070093;
        public static int ic_stat_circle_notifications      = 0x7f07009c;
        public static int icon                              = 0x7f07009d;
        public static int logo                              = 0x7f07009f;
        private drawable() {}
    }

    public static final class id {
        public static int appRecord         = 0x7f080050;
        public static int btnCloseMessage   = 0x7f080063;
        public static int btnCloseNotifications = 0x7f080064;
        public static int btnCloseSettings  = 0x7f080065;
        public static int btnNotifications  = 0x7f080066;
        public static int btnRegister       = 0x7f080067;
        public static int btnSetup          = 0x7f080068;
        public static int btnUpdate         = 0x7f080069;
        public static int etChannel         = 0x7f0800bd;
        public static int etFirstName       = 0x7f0800be;
        public static int etLastName        = 0x7f0800bf;
        public static int etMobileNo        = 0x7f0800c0;
        public static int llHome            = 0x7f0800fe;
        public static int llMessage         = 0x7f0800ff;
        public static int llNotifications   = 0x7f080100;
        public static int llNotiinfo        = 0x7f080101;
        public static int llSettings        = 0x7f080102;
        public static int llTitle           = 0x7f080103;
        public static int msgBody           = 0x7f080128;
        public static int msgTitle          = 0x7f080129;
        public static int rvNotifications   = 0x7f080184;
        public static int tvCreated         = 0x7f0801f3;
        public static int tvDescription     = 0x7f0801f4;
        public static int tvMessage         = 0x7f0801f5;
        public static int tvTitle           = 0x7f0801f6;
        public static int tvToken           = 0x7f0801f7;
        private id() {}
    }

    public static final class layout {
        public static int activity_main             = 0x7f0b001d;
        public static int notifications_list_item   = 0x7f0b006a;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher                   = 0x7f0d0000;
        public static int ic_launcher_round             = 0x7f0d0001;
        public static int ic_stat_circle_notifications  = 0x7f0d0002;
        private mipmap() {}
    }

    public static final class raw {
        public static int sf1                       = 0x7f0f0000;
        public static int sf2                       = 0x7f0f0001;
        public static int sf3                       = 0x7f0f0002;
        private raw() {}
    }

    public static final class string {
        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034    = 0x7f10001b;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F    = 0x7f10001c;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8    = 0x7f10001d;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA    = 0x7f10001e;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E    = 0x7f10001f;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3    = 0x7f100020;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536    = 0x7f100021;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3    = 0x7f100022;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38    = 0x7f100023;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5    = 0x7f100024;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B    = 0x7f100025;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F    = 0x7f100026;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E    = 0x7f100027;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544    = 0x7f100028;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4    = 0x7f100029;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890    = 0x7f10002a;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6    = 0x7f10002b;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98    = 0x7f10002c;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952    = 0x7f10002d;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD    = 0x7f10002e;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB    = 0x7f10002f;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F    = 0x7f100030;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68    = 0x7f100031;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B    = 0x7f100032;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19    = 0x7f100033;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0    = 0x7f100034;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B    = 0x7f100035;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC    = 0x7f100036;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666    = 0x7f100037;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E    = 0x7f100038;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F    = 0x7f100039;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633    = 0x7f10003a;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767    = 0x7f10003b;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862    = 0x7f10003c;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034    = 0x7f10003d;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F    = 0x7f10003e;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8    = 0x7f10003f;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3    = 0x7f100040;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E    = 0x7f100041;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3    = 0x7f100042;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536    = 0x7f100043;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3    = 0x7f100044;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38    = 0x7f100045;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5    = 0x7f100046;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B    = 0x7f100047;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F    = 0x7f100048;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E    = 0x7f100049;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544    = 0x7f10004a;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4    = 0x7f10004b;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890    = 0x7f10004c;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6    = 0x7f10004d;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98    = 0x7f10004e;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952    = 0x7f10004f;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD    = 0x7f100050;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB    = 0x7f100051;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F    = 0x7f100052;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68    = 0x7f100053;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B    = 0x7f100054;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19    = 0x7f100055;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0    = 0x7f100056;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B    = 0x7f100057;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666    = 0x7f100058;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E    = 0x7f100059;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4    = 0x7f10005a;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633    = 0x7f10005b;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862    = 0x7f10005c;
        public static int app_name                          = 0x7f10005e;
        public static int urlRegister                       = 0x7f1000f2;
        public static int urlReport                         = 0x7f1000f3;
        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Intercom               = 0x7f110059;
        public static int Theme_Intercom                    = 0x7f110229;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules          = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
        private xml() {}
    }
}
