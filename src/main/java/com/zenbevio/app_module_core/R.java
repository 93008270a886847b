package com.zenbevio.app_module_core;

public final class R {
	private R(){}
    
    public static final class id {
		private id(){}
		public static final int unitySurfaceView = 2131231372;
    }
    
	public static final class string {
		private string(){}
		public static final int game_view_content_description = 2131689558;
    }
    public static final class style {
		private style(){}
		public static final int BaseUnityTheme = 2131755232;
		public static final int UnityThemeSelector = 2131755521;
		public static final int UnityThemeSelector_Translucent = 2131755522;
	}
}
