/*
 * Supplies 309 int constants, described as view resource ids, grouped in the nested ViewIds class
 * and read statically as ResourceIds.ViewIds.NAME, with no state, methods or call order to
 * respect. The values run without gaps from 2131361792 to 2131362100, one higher per field, and
 * the fields are listed in ASCII order of their names, so a field's position in the list and its
 * value track each other. Because every field is a static final int with a constant initializer,
 * the Java compiler copies each value into the classes that read it, so changing a number here
 * only reaches classes that are compiled again afterwards.
 */
package com.symedor.madrecipes.ideas;

/**
 * Resource ids of the app's views.
 */
public final class ResourceIds
{
	
	/**
	 * Being a static nested class, its constants are reached through the outer class name alone,
	 * with no instance of either class, and being final it cannot be subclassed to add or shadow
	 * ids. The fields are plain int rather than a distinct type, so the compiler accepts any int
	 * where one of these is expected and does not catch passing the wrong id or an unrelated
	 * number.
	 */
	public static final class ViewIds
	{
		/**
		 * The six upper-case names open the list because in ASCII order every upper-case letter
		 * sorts before every lower-case one; the run starts here at 2131361792 and each following
		 * field adds one, so SYM, five places later, is 2131361797.
		 */
		public static final int ALT = 2131361792;
		public static final int CTRL = 2131361793;
		public static final int FUNCTION = 2131361794;
		public static final int META = 2131361795;
		public static final int SHIFT = 2131361796;
		public static final int SYM = 2131361797;
		/**
		 * From here the names start lower-case, and a digit or underscore after a shared prefix
		 * still follows ASCII order: action0 comes before action_bar because '0' is 48 and '_' is
		 * 95, while actions comes after action_text because 's' is 115. Inserting a name in order
		 * while keeping the run gapless would move every later field up by one, which changes
		 * values that callers have already inlined.
		 */
		public static final int action0 = 2131361798;
		public static final int action_bar = 2131361799;
		public static final int action_bar_activity_content = 2131361800;
		public static final int action_bar_container = 2131361801;
		public static final int action_bar_root = 2131361802;
		public static final int action_bar_spinner = 2131361803;
		public static final int action_bar_subtitle = 2131361804;
		public static final int action_bar_title = 2131361805;
		public static final int action_container = 2131361806;
		public static final int action_context_bar = 2131361807;
		public static final int action_divider = 2131361808;
		public static final int action_image = 2131361809;
		public static final int action_menu_divider = 2131361810;
		public static final int action_menu_presenter = 2131361811;
		public static final int action_mode_bar = 2131361812;
		public static final int action_mode_bar_stub = 2131361813;
		public static final int action_mode_close_button = 2131361814;
		public static final int action_search = 2131361815;
		public static final int action_text = 2131361816;
		public static final int actions = 2131361817;
		public static final int activity_chooser_view_content = 2131361818;
		public static final int add = 2131361819;
		/**
		 * Since these are constant expressions, any of them may serve as a case label in a switch
		 * on a view id; because no two fields share a value, such a switch never gets a
		 * duplicate-label compile error among them, whereas a copied or mistyped number equal to
		 * another field would stop it compiling.
		 */
		public static final int adsContainer = 2131361820;
		public static final int alertTitle = 2131361821;
		public static final int all = 2131361822;
		public static final int always = 2131361823;
		public static final int async = 2131361824;
		public static final int auto = 2131361825;
		public static final int barrier = 2131361826;
		public static final int beginning = 2131361827;
		public static final int blocking = 2131361828;
		public static final int bottom = 2131361829;
		/**
		 * btnChiaSe sits at 2131361830, which is 38 above ALT, matching the 38 fields listed
		 * before it; a value depends only on the field's slot in the sorted list, not on what the
		 * name says.
		 */
		public static final int btnChiaSe = 2131361830;
		public static final int btnDanhGia = 2131361831;
		public static final int btnLoadMoreApp = 2131361832;
		public static final int btnNoLoadMore = 2131361833;
		public static final int btnRetry = 2131361834;
		public static final int buttonPanel = 2131361835;
		public static final int cancel_action = 2131361836;
		public static final int center = 2131361837;
		public static final int center_horizontal = 2131361838;
		public static final int center_vertical = 2131361839;
		public static final int chains = 2131361840;
		public static final int checkbox = 2131361841;
		public static final int child_fragment_container = 2131361842;
		public static final int chronometer = 2131361843;
		public static final int clamp = 2131361844;
		public static final int clip_horizontal = 2131361845;
		public static final int clip_vertical = 2131361846;
		public static final int collapseActionView = 2131361847;
		public static final int container = 2131361848;
		public static final int container_toolbar = 2131361849;
		public static final int content = 2131361850;
		public static final int contentPanel = 2131361851;
		public static final int coordinator = 2131361852;
		public static final int custom = 2131361853;
		public static final int customPanel = 2131361854;
		public static final int decor_content_parent = 2131361855;
		public static final int default_activity_button = 2131361856;
		public static final int design_bottom_sheet = 2131361857;
		public static final int design_menu_item_action_area = 2131361858;
		public static final int design_menu_item_action_area_stub = 2131361859;
		public static final int design_menu_item_text = 2131361860;
		public static final int design_navigation_view = 2131361861;
		public static final int dimensions = 2131361862;
		public static final int direct = 2131361863;
		public static final int disableHome = 2131361864;
		public static final int edit_query = 2131361865;
		public static final int edtInputSearch = 2131361866;
		public static final int edt_name = 2131361867;
		public static final int end = 2131361868;
		public static final int end_padder = 2131361869;
		public static final int enterAlways = 2131361870;
		public static final int enterAlwaysCollapsed = 2131361871;
		public static final int exitUntilCollapsed = 2131361872;
		public static final int expand_activities_button = 2131361873;
		public static final int expanded_menu = 2131361874;
		public static final int fill = 2131361875;
		public static final int fill_horizontal = 2131361876;
		public static final int fill_vertical = 2131361877;
		public static final int filled = 2131361878;
		public static final int fixed = 2131361879;
		/**
		 * A midway check of the numbering: forever holds 2131361880, which is ALT's 2131361792
		 * plus 88, and 88 fields precede it; the same offset test at any line shows whether a gap
		 * or repeated value has entered the run.
		 */
		public static final int forever = 2131361880;
		public static final int ghost_view = 2131361881;
		public static final int glide_custom_view_target_tag = 2131361882;
		public static final int gone = 2131361883;
		public static final int group_divider = 2131361884;
		public static final int groups = 2131361885;
		public static final int home = 2131361886;
		public static final int homeAsUp = 2131361887;
		public static final int icon = 2131361888;
		public static final int icon_group = 2131361889;
		public static final int ifRoom = 2131361890;
		public static final int image = 2131361891;
		public static final int imvAppIcon = 2131361892;
		public static final int imvBack = 2131361893;
		public static final int imvCategory = 2131361894;
		public static final int imvCheck = 2131361895;
		public static final int imvClearText = 2131361896;
		public static final int imvClose = 2131361897;
		public static final int imvCollapse = 2131361898;
		public static final int imvDelete = 2131361899;
		public static final int imvFavorites = 2131361900;
		public static final int imvFilter = 2131361901;
		public static final int imvLoading = 2131361902;
		public static final int imvRecipe = 2131361903;
		public static final int imvSearch = 2131361904;
		public static final int imvShoppingList = 2131361905;
		public static final int imvSkill = 2131361906;
		public static final int imvSkill1 = 2131361907;
		public static final int imvTick = 2131361908;
		public static final int imvTime = 2131361909;
		public static final int imvTime1 = 2131361910;
		public static final int imvTop = 2131361911;
		/**
		 * imvDelete and imv_delete are separate fields with values 2131361899 and 2131361912;
		 * since 'T' at 84 precedes '_' at 95, imv_delete sorts after imvTop. Neither is an alias
		 * of the other, and because both are plain int, code given one in place of the other still
		 * compiles.
		 */
		public static final int imv_delete = 2131361912;
		public static final int imv_error = 2131361913;
		public static final int imv_icon_search = 2131361914;
		public static final int imv_recipes = 2131361915;
		public static final int imv_recipes1 = 2131361916;
		public static final int info = 2131361917;
		public static final int invisible = 2131361918;
		public static final int italic = 2131361919;
		public static final int item_touch_helper_previous_elevation = 2131361920;
		public static final int labeled = 2131361921;
		public static final int largeLabel = 2131361922;
		public static final int layoutCategory = 2131361923;
		public static final int layoutDanhgia = 2131361924;
		public static final int layoutFavorites = 2131361925;
		public static final int layoutLoading = 2131361926;
		public static final int layoutMissing = 2131361927;
		public static final int layoutRate = 2131361928;
		public static final int layoutSearch = 2131361929;
		public static final int layoutShoppingList = 2131361930;
		public static final int layoutTop = 2131361931;
		public static final int layout_error = 2131361932;
		public static final int left = 2131361933;
		public static final int line1 = 2131361934;
		public static final int line3 = 2131361935;
		public static final int listMode = 2131361936;
		public static final int list_item = 2131361937;
		public static final int lnContent = 2131361938;
		public static final int ln_bottom = 2131361939;
		public static final int loadingDialog = 2131361940;
		public static final int loadingFull = 2131361941;
		/**
		 * mProgressBar and the other m-prefixed names with an upper-case second letter sort ahead
		 * of masked because 'P', 'R', 'S' and 'T' all come before lower-case 'a'; a new name
		 * starting with "ma" would go after mToolbarSearch, not among them.
		 */
		public static final int mProgressBar = 2131361942;
		public static final int mRecyclerView = 2131361943;
		public static final int mRecyclerViewIngredient = 2131361944;
		public static final int mSwipeRefreshLayout = 2131361945;
		public static final int mToolbar = 2131361946;
		public static final int mToolbarSearch = 2131361947;
		public static final int masked = 2131361948;
		public static final int media_actions = 2131361949;
		public static final int message = 2131361950;
		public static final int middle = 2131361951;
		public static final int mini = 2131361952;
		public static final int mirror = 2131361953;
		public static final int mtrl_child_content_container = 2131361954;
		public static final int mtrl_internal_children_alpha_tag = 2131361955;
		public static final int multiply = 2131361956;
		public static final int navigation_header_container = 2131361957;
		public static final int never = 2131361958;
		public static final int none = 2131361959;
		public static final int normal = 2131361960;
		public static final int notification_background = 2131361961;
		public static final int notification_main_column = 2131361962;
		public static final int notification_main_column_container = 2131361963;
		public static final int outline = 2131361964;
		public static final int packed = 2131361965;
		public static final int parallax = 2131361966;
		public static final int parent = 2131361967;
		public static final int parentPanel = 2131361968;
		public static final int parent_matrix = 2131361969;
		public static final int percent = 2131361970;
		public static final int pin = 2131361971;
		public static final int progress_circular = 2131361972;
		public static final int progress_horizontal = 2131361973;
		public static final int radio = 2131361974;
		public static final int repeat = 2131361975;
		public static final int right = 2131361976;
		public static final int right_icon = 2131361977;
		public static final int right_side = 2131361978;
		/**
		 * rlTop at 2131361979 and rl_top right after it at 2131361980 differ only by underscore
		 * and letter case, as do tvDone and tv_done and tvName and tv_name; which of such a pair a
		 * caller means cannot be checked by the compiler.
		 */
		public static final int rlTop = 2131361979;
		public static final int rl_top = 2131361980;
		public static final int rootView = 2131361981;
		public static final int save_image_matrix = 2131361982;
		public static final int save_non_transition_alpha = 2131361983;
		public static final int save_scale_type = 2131361984;
		public static final int screen = 2131361985;
		public static final int scroll = 2131361986;
		public static final int scrollIndicatorDown = 2131361987;
		public static final int scrollIndicatorUp = 2131361988;
		public static final int scrollView = 2131361989;
		public static final int scrollable = 2131361990;
		public static final int search_badge = 2131361991;
		public static final int search_bar = 2131361992;
		public static final int search_button = 2131361993;
		public static final int search_close_btn = 2131361994;
		public static final int search_edit_frame = 2131361995;
		public static final int search_go_btn = 2131361996;
		public static final int search_mag_icon = 2131361997;
		public static final int search_plate = 2131361998;
		public static final int search_src_text = 2131361999;
		public static final int search_voice_btn = 2131362000;
		public static final int select_dialog_listview = 2131362001;
		public static final int selected = 2131362002;
		public static final int shortcut = 2131362003;
		public static final int showCustom = 2131362004;
		public static final int showHome = 2131362005;
		public static final int showTitle = 2131362006;
		public static final int smallLabel = 2131362007;
		public static final int snackbar_action = 2131362008;
		public static final int snackbar_text = 2131362009;
		public static final int snap = 2131362010;
		public static final int snapMargins = 2131362011;
		public static final int spacer = 2131362012;
		public static final int split_action_bar = 2131362013;
		public static final int spread = 2131362014;
		public static final int spread_inside = 2131362015;
		public static final int src_atop = 2131362016;
		public static final int src_in = 2131362017;
		public static final int src_over = 2131362018;
		public static final int standard = 2131362019;
		public static final int start = 2131362020;
		public static final int status_bar_latest_event_content = 2131362021;
		public static final int stretch = 2131362022;
		public static final int submenuarrow = 2131362023;
		public static final int submit_area = 2131362024;
		public static final int tabMode = 2131362025;
		public static final int tag_transition_group = 2131362026;
		public static final int tag_unhandled_key_event_manager = 2131362027;
		public static final int tag_unhandled_key_listeners = 2131362028;
		/**
		 * The text group shows the full ordering rule: text, then text2 since '2' is 50, then
		 * textSpacerNoButtons, textSpacerNoTitle and textStart with upper-case letters, then
		 * text_input_password_toggle with '_' at 95, then textinput_counter with 'i' at 105.
		 */
		public static final int text = 2131362029;
		public static final int text2 = 2131362030;
		public static final int textSpacerNoButtons = 2131362031;
		public static final int textSpacerNoTitle = 2131362032;
		public static final int textStart = 2131362033;
		public static final int text_input_password_toggle = 2131362034;
		public static final int textinput_counter = 2131362035;
		public static final int textinput_error = 2131362036;
		public static final int textinput_helper_text = 2131362037;
		public static final int time = 2131362038;
		public static final int title = 2131362039;
		public static final int titleDividerNoCustom = 2131362040;
		public static final int title_template = 2131362041;
		public static final int toolbar_search = 2131362042;
		public static final int toolbar_title = 2131362043;
		public static final int top = 2131362044;
		public static final int topPanel = 2131362045;
		public static final int touch_outside = 2131362046;
		public static final int transition_current_scene = 2131362047;
		public static final int transition_layout_save = 2131362048;
		public static final int transition_position = 2131362049;
		public static final int transition_scene_layoutid_cache = 2131362050;
		public static final int transition_transform = 2131362051;
		/**
		 * The tv-prefixed block continues the one-step numbering unbroken: tvBakeTime is
		 * 2131362052, 260 above ALT, and tvTotalTime, 27 places on, is 2131362079.
		 */
		public static final int tvBakeTime = 2131362052;
		public static final int tvCancel = 2131362053;
		public static final int tvCategory = 2131362054;
		public static final int tvClose = 2131362055;
		public static final int tvDescription = 2131362056;
		public static final int tvDiet = 2131362057;
		public static final int tvDone = 2131362058;
		public static final int tvErrorMessage = 2131362059;
		public static final int tvFavCount = 2131362060;
		public static final int tvFavorites = 2131362061;
		public static final int tvHeader = 2131362062;
		public static final int tvIngredient = 2131362063;
		public static final int tvMethod = 2131362064;
		public static final int tvMissing = 2131362065;
		public static final int tvName = 2131362066;
		public static final int tvPrepTime = 2131362067;
		public static final int tvRecipeName = 2131362068;
		public static final int tvSearch = 2131362069;
		public static final int tvServes = 2131362070;
		public static final int tvShoppingList = 2131362071;
		public static final int tvShowMore = 2131362072;
		public static final int tvSkill = 2131362073;
		public static final int tvSkill1 = 2131362074;
		public static final int tvTime = 2131362075;
		public static final int tvTime1 = 2131362076;
		public static final int tvTitle = 2131362077;
		public static final int tvTop = 2131362078;
		public static final int tvTotalTime = 2131362079;
		/**
		 * tv_done and the four names after it use an underscore, so they follow every tv name with
		 * an upper-case letter after the prefix; tv_name1 follows tv_name because the shorter name
		 * is a prefix of the longer one.
		 */
		public static final int tv_done = 2131362080;
		public static final int tv_done_label = 2131362081;
		public static final int tv_name = 2131362082;
		public static final int tv_name1 = 2131362083;
		public static final int tv_title = 2131362084;
		public static final int uniform = 2131362085;
		public static final int unlabeled = 2131362086;
		public static final int up = 2131362087;
		public static final int useLogo = 2131362088;
		public static final int viewDivider = 2131362089;
		public static final int viewDividerHeader = 2131362090;
		public static final int viewIngredient = 2131362091;
		public static final int viewMethod = 2131362092;
		public static final int view_divider = 2131362093;
		public static final int view_offset_helper = 2131362094;
		public static final int visible = 2131362095;
		public static final int vpCategory = 2131362096;
		public static final int withText = 2131362097;
		public static final int wrap = 2131362098;
		public static final int wrap_content = 2131362099;
		/**
		 * wvDetails closes the run at 2131362100, exactly 308 above ALT, which together with ALT
		 * gives the 309 fields of this class; a field added after it in order would take
		 * 2131362101 if the run is kept without gaps.
		 */
		public static final int wvDetails = 2131362100;
	}
}
