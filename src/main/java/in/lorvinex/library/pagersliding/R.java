package in.lorvinex.library.pagersliding;

public final class R {
    public static final class attr {
        
        public static final int dividerColor=0x7f010069;
        public static final int indicatorColor=0x7f010067;
        
        public static final int indicatorHeight=0x7f01006a;
        public static final int psts_dividerPadding=0x7f01006c;
        public static final int psts_textAllCaps=0x7f010071;
        public static final int scrollOffset=0x7f01006e;
        public static final int shouldExpand=0x7f010070;
        public static final int tabBackground=0x7f01006f;
        public static final int tabPaddingLeftRight=0x7f01006d;
        public static final int underlineColor=0x7f010068;
        
        public static final int underlineHeight=0x7f01006b;
    }
    
    public static final class color {
        public static final int background_tab_pressed=0x7f0d0003;
    }
    
    public static final class drawable {
        public static final int background_tab=0x7f02005a;
    }
    
    public static final class styleable {
        public static final int[] PagerSlidingTabStrip={
        0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 
        0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 
        0x7f01006f, 0x7f010070, 0x7f010071        };
    public static final int PagerSlidingTabStrip_dividerColor=2;
    public static final int PagerSlidingTabStrip_indicatorColor=0;
    public static final int PagerSlidingTabStrip_indicatorHeight=3;
    public static final int PagerSlidingTabStrip_psts_dividerPadding=5;
    public static final int PagerSlidingTabStrip_psts_textAllCaps=10;
    public static final int PagerSlidingTabStrip_scrollOffset=7;
    public static final int PagerSlidingTabStrip_shouldExpand=9;
    public static final int PagerSlidingTabStrip_tabBackground=8;
    public static final int PagerSlidingTabStrip_tabPaddingLeftRight=6;
    public static final int PagerSlidingTabStrip_underlineColor=1;
    public static final int PagerSlidingTabStrip_underlineHeight=4;
    }
}
