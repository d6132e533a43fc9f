package com.evdelix.dl_union_assembly;

public final class R {
    private R() {
    }
    
    public static final class style {
        public static final int dl_agent_sure_dialog = 2131493206;
        
        private style() {
        }
    }
    
    public static final class layout {
        public static final int dl_activity_agree_web = 2131296284;
        
        public static final int dl_activity_user_agreement = 2131296285;
        
        public static final int dl_sure_user_agreement = 2131296286;
        
        private layout() {
        }
    }
    
    public static final class id {
        public static final int agree_webview = 2131165210;
        
        public static final int darkhorse_tv_agree = 2131165236;
        
        public static final int darkhorse_tv_content = 2131165237;
        
        public static final int darkhorse_tv_refuse = 2131165238;
        
        public static final int darkhorse_tv_tips = 2131165239;
        
        public static final int darkhorse_tv_title = 2131165240;
        
        public static final int dl_agent_agree_refuse = 2131165244;
        
        public static final int dl_agent_agree_sure_content = 2131165245;
        
        public static final int dl_agent_agree_tv_back = 2131165246;
        
        public static final int dl_agent_image_back = 2131165247;
        
        public static final int root = 2131165285;
        
        private id() {
        }
    }
    
    public static final class drawable {
        public static final int evdelix_agreement_agree = 2131099731;
        
        public static final int evdelix_agreement_all_cornor_bg = 2131099732;
        
        public static final int evdelix_agreement_bg = 2131099733;
        
        public static final int evdelix_agreement_refuse = 2131099734;
        
        public static final int darkhorse_agreement_back = 2131099735;
        
        public static final int darkhorse_agreement_icon = 2131099736;
        
        public static final int darkhorse_agreement_top_bg = 2131099737;
        
        private drawable() {
        }
    }
    
    public static final class color {
        public static final int dl_agent_common_theme = 2130968621;
        
        private color() {
        }
    }
}
