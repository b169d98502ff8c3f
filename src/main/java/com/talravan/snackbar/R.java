package com.talravan.snackbar;

public final class R {
	private R() {}

	public static final class attr {
		public static final int snack_bar_action_text_appearance=0x7f0200e1;

		public static final int snack_bar_action_typeface=0x7f0200e2;

		public static final int snack_bar_background_color=0x7f0200e3;

		public static final int snack_bar_duration=0x7f0200e4;

		public static final int snack_bar_interpolator=0x7f0200e5;

		public static final int snack_bar_message_text_appearance=0x7f0200e6;

		public static final int snack_bar_message_typeface=0x7f0200e7;

		public static final int snack_bar_offset=0x7f0200e8;

		public static final int snack_bar_text_action_color=0x7f0200e9;

		public static final int snack_bar_text_color=0x7f0200ea;
		private attr() {}

	}
	public static final class color {
		public static final int snack_bar_action_default=0x7f040063;

		public static final int snack_bar_bg=0x7f040064;
		private color() {}

	}
	public static final class dimen {
		public static final int snack_bar_action_text_size=0x7f050081;

		public static final int snack_bar_animation_position=0x7f050082;

		public static final int snack_bar_bottom_padding=0x7f050083;

		public static final int snack_bar_height=0x7f050084;

		public static final int snack_bar_left_right_padding=0x7f050085;

		public static final int snack_bar_max_height=0x7f050086;

		public static final int snack_bar_text_size=0x7f050087;

		public static final int snack_bar_top_padding=0x7f050088;
		private dimen() {}

	}
	public static final class drawable {
		public static final int snack_bar_bg=0x7f060094;
		private drawable() {}

	}
	public static final class id {
		public static final int action=0x7f07002a;

		public static final int container=0x7f07005e;

		public static final int message=0x7f070091;
		private id() {}

	}
	public static final class integer {
		public static final int snackbar_appear_animation_length=0x7f080005;

		public static final int snackbar_disappear_animation_length=0x7f080006;

		public static final int snackbar_duration_length=0x7f080007;

		public static final int snackbar_ui_delay=0x7f080008;
		private integer() {}

	}
	public static final class layout {
		public static final int snack_bar=0x7f0a0032;
		private layout() {}

	}
	public static final class string {
		public static final int app_name=0x7f0c001b;
		private string() {}

	}
	public static final class style {
		public static final int SnackBar_TextAppearance_Medium=0x7f0d00c3;

		public static final int SnackBar_TextAppearance_Regular=0x7f0d00c4;

		public static final int Snack_Bar=0x7f0d00c5;

		public static final int Snack_Bar_Button=0x7f0d00c6;

		public static final int Snack_Bar_Title=0x7f0d00c7;
		private style() {}

	}
}
