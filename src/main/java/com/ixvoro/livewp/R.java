package com.ixvoro.livewp;

public final class R {
    public static final class styleable {
        public static final int gifview_gif=0;
        public static final int[] gifview={0x7f010000};
    }
    public static final class attr {
        public static final int gif=0x7f010000;
    }
    public static final class drawable {
        public static final int a1=0x7f020000;
        public static final int a2=0x7f020001;
        public static final int a3=0x7f020002;
        public static final int a4=0x7f020003;
        public static final int a5=0x7f020004;
        public static final int a6=0x7f020005;
        public static final int a7=0x7f020006;
        public static final int a8=0x7f020007;
        public static final int a9=0x7f020008;
        public static final int button=0x7f020009;
        public static final int button_s=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int more=0x7f02000c;
        public static final int rec_icon1=0x7f02000d;
        public static final int rec_icon2=0x7f02000e;
        public static final int rec_icon3=0x7f02000f;
        public static final int xml_btn=0x7f020010;
    }
    public static final class layout {
        public static final int display=0x7f030000;
        public static final int large_display=0x7f030001;
        public static final int main=0x7f030002;
        public static final int player=0x7f030003;
        public static final int pref_button=0x7f030004;
        public static final int return_button=0x7f030005;
    }
    public static final class xml {
        public static final int patternwallpaper=0x7f040000;
        public static final int patternwallpaper_settings=0x7f040001;
    }
    public static final class raw {
        public static final int a1=0x7f050000;
        public static final int a2=0x7f050001;
        public static final int a3=0x7f050002;
        public static final int a4=0x7f050003;
        public static final int a5=0x7f050004;
        public static final int a6=0x7f050005;
        public static final int a7=0x7f050006;
        public static final int a8=0x7f050007;
        public static final int a9=0x7f050008;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int wallpaper_settings=0x7f060001;
        public static final int btn_set=0x7f060002;
        public static final int btn_share=0x7f060003;
        public static final int btn_browser=0x7f060004;
        public static final int txt_choice=0x7f060005;
        public static final int btn_prev=0x7f060006;
        public static final int btn_next=0x7f060007;
        public static final int btn_more=0x7f060008;
        public static final int tip=0x7f060009;
        public static final int btn_confirm=0x7f06000a;
        public static final int wallpaper_description=0x7f06000b;
        public static final int rec_name1=0x7f06000c;
        public static final int rec_name2=0x7f06000d;
        public static final int rec_name3=0x7f06000e;
        public static final int select_preference=0x7f06000f;
        public static final int recommend_preference=0x7f060010;
        public static final int more=0x7f060011;
        public static final int btn_select=0x7f060012;
        public static final int key_web_url=0x7f060013;
    }
    public static final class id {
        public static final int ad_layout=0x7f070000;
        public static final int grid=0x7f070001;
        public static final int image=0x7f070002;
        public static final int tv_info=0x7f070003;
        public static final int btn_set=0x7f070004;
        public static final int btn_prev=0x7f070005;
        public static final int btn_next=0x7f070006;
        public static final int layout=0x7f070007;
        public static final int btn_browser=0x7f070008;
        public static final int btn_share=0x7f070009;
        public static final int btn_more=0x7f07000a;
        public static final int progress=0x7f07000b;
        public static final int holder=0x7f07000c;
        public static final int info=0x7f07000d;
        public static final int pref_img=0x7f07000e;
        public static final int pref_title=0x7f07000f;
        public static final int pref_sel=0x7f070010;
    }
}
