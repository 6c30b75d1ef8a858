package quabevex.game.dalvoLin;

public final class R {
    public static final class anim {
        public static final int fade_ani=0x7f040000;
        public static final int loading_ani=0x7f040001;
    }
    public static final class array {
        /** 출석 이벤트
         */
        public static final int attendwelcom=0x7f060000;
        public static final int networkError=0x7f060001;
        public static final int UnitName=0x7f060002;
        public static final int UnitDesc=0x7f060003;
        public static final int MissionTitle=0x7f060004;
        public static final int MissionSubTitle=0x7f060005;
        public static final int todayMissionTitle=0x7f060006;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon_full=0x7f020001;
        public static final int loading=0x7f020002;
        public static final int loadingcover=0x7f020003;
    }
    public static final class id {
        public static final int BGMVolume_bar=0x7f090015;
        public static final int BGMVolume_btn=0x7f090014;
        public static final int TextView01=0x7f09000e;
        public static final int button_edittext_ok=0x7f090019;
        public static final int changeChar_cancel=0x7f090004;
        public static final int changeChar_ok=0x7f090003;
        public static final int changeChar_seekBar=0x7f090002;
        public static final int changeChar_text=0x7f090001;
        public static final int changeCharacter=0x7f090020;
        public static final int changeClear=0x7f09001f;
        public static final int changeClear_cancel=0x7f090008;
        public static final int changeClear_ok=0x7f090007;
        public static final int changeClear_seekBar=0x7f090006;
        public static final int changeClear_text=0x7f090005;
        public static final int changeMoney=0x7f09001e;
        public static final int changeMoney_cancle=0x7f090013;
        public static final int changeMoney_ok=0x7f090012;
        public static final int changeVolume=0x7f090024;
        public static final int editText_edittext=0x7f090018;
        public static final int effVolume_bar=0x7f090017;
        public static final int effVolume_btn=0x7f090016;
        public static final int ignoreCool=0x7f090021;
        public static final int imageView1=0x7f09001a;
        public static final int imageView2=0x7f09001b;
        public static final int lang_cancel=0x7f09000b;
        public static final int lang_ok=0x7f09000a;
        public static final int main=0x7f09001d;
        public static final int moneyEdit1=0x7f09000f;
        public static final int moneyEdit2=0x7f090011;
        public static final int moneyTable=0x7f09000c;
        public static final int popup=0x7f090023;
        public static final int progressBar1=0x7f09001c;
        public static final int resetGame=0x7f090022;
        public static final int spinner1=0x7f090009;
        public static final int tableRow1=0x7f09000d;
        public static final int tableRow2=0x7f090010;
        public static final int textView1=0x7f090000;
    }
    public static final class layout {
        public static final int changecharacter_view=0x7f030000;
        public static final int changeclear_view=0x7f030001;
        public static final int changelang_view=0x7f030002;
        public static final int changemoney_view=0x7f030003;
        public static final int changevolume=0x7f030004;
        public static final int edittextt=0x7f030005;
        public static final int loading_view=0x7f030006;
    }
    public static final class menu {
        public static final int test_menu=0x7f080000;
    }
    public static final class string {
        public static final int achieve=0x7f050017;
        public static final int app_name=0x7f050000;
        public static final int chaosEliminate=0x7f05001a;
        public static final int chaosExit=0x7f050019;
        public static final int clearPrev=0x7f050016;
        public static final int howmonget=0x7f050014;
        public static final int load_appVersion=0x7f050006;
        public static final int load_complete=0x7f05000b;
        public static final int load_fail=0x7f05000c;
        public static final int load_itemlist=0x7f050008;
        public static final int load_resVersion=0x7f050007;
        public static final int load_serverCon=0x7f050009;
        public static final int load_userData=0x7f05000a;
        public static final int mail3days=0x7f05001b;
        public static final int nick_Welcome=0x7f05000e;
        public static final int nick_already=0x7f050010;
        public static final int nick_empty=0x7f050011;
        public static final int nick_registNick=0x7f05000f;
        public static final int nick_start=0x7f05000d;
        public static final int noRanking=0x7f050013;
        public static final int pop_alreadymon=0x7f050028;
        public static final int pop_buyFailed=0x7f05001e;
        public static final int pop_buycomplete=0x7f05001d;
        public static final int pop_cantUpgrade=0x7f050022;
        public static final int pop_cantchaos=0x7f05001c;
        public static final int pop_cantsellcoinitem=0x7f050031;
        public static final int pop_equipItemSell=0x7f05002b;
        public static final int pop_exitpopup=0x7f050001;
        public static final int pop_lackofCoin=0x7f050002;
        public static final int pop_lackofCoin_c=0x7f050003;
        public static final int pop_lackofPoint=0x7f050024;
        public static final int pop_lackofPoint_c=0x7f050025;
        public static final int pop_lackofPoint_u=0x7f050026;
        public static final int pop_nospaceinInven=0x7f05002a;
        public static final int pop_placeUnit=0x7f050021;
        public static final int pop_plzAttitemslot=0x7f050030;
        public static final int pop_plzAttskillslot=0x7f05002f;
        public static final int pop_plzBuyitemslot=0x7f05002e;
        public static final int pop_plzBuyskillslot=0x7f05002d;
        public static final int pop_plzClickSellBtn=0x7f05002c;
        public static final int pop_saleFailed=0x7f050020;
        public static final int pop_salecomplete=0x7f05001f;
        public static final int pop_tutorial=0x7f050004;
        public static final int pop_update=0x7f050005;
        public static final int pop_upgradecomplete=0x7f050027;
        public static final int pop_wrongMonster=0x7f050023;
        public static final int pop_wronglocation=0x7f050029;
        public static final int shop_available=0x7f050033;
        public static final int shop_unmerchantable=0x7f050032;
        public static final int title_Welcome=0x7f050012;
        public static final int tutorialCancel=0x7f050018;
        public static final int unit_times=0x7f050015;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
