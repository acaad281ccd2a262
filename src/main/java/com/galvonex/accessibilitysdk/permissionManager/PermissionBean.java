/*
 * Holds, for each of five targets (startup, notification, screen lock, toast window and calendar),
 * a package name and a class name. For startup, notification and calendar it also holds cover
 * settings: gravity, image view and text. A PermissionBean is a flat set of public strings that is
 * filled once through its Builder. The nested classes hold the same kind of data in nested form: a
 * config with a list of Permission entries, each carrying ROM configs and per-target intents.
 * Their getters turn that structure back into single strings. Permission's int-keyed getters
 * resolve only type 7, the calendar intent.
 */
package com.galvonex.accessibilitysdk.permissionManager;

import android.text.TextUtils;

import java.util.List;

/**
 * The constructor copies every field from the Builder, so the initializers on these fields never
 * survive construction. A field's real default is the one the Builder gives it.
 */
public class PermissionBean {
	public String romClass = "";
	public String romConfig = "";
	public String phoneName = "";
	public String startupPackageName = "";
	public String startupClassName = "";
    /**
     * The "buttom" and "green" defaults repeated here only matter through the Builder's own
     * copies, which the constructor assigns over these.
     */
    public String startupGravity = "buttom";
    public String startupImageView = "green";
    public String startupText = "";
	public String notificationPackageName = "";
	public String notificationClassName = "";
    public String notificationGravity = "buttom";
    public String notificationImageView = "green";
    public String notificationText = "";
	public String screenLockPackageName = "";
	public String screenLockClassName = "";
    public String toastWindowPackageName = "";
    public String toastWindowClassName = "";
    /**
     * Null unless Builder.setId was called before build.
     */
    public String version;
    public String calendarPackageName = "";
    public String calendarClassName = "";
    public String calendarGravity = "buttom";
    public String calendarImageView = "green";
    public String calendarText = "";


	/**
	 * Copies each builder field with no checks, so an unset field arrives with the Builder's
	 * default. Example: new Builder().setStartupPackageName("a").build() gives startupPackageName
	 * "a", startupClassName null and startupGravity "buttom".
	 */
	public PermissionBean(Builder builder) {
        this.version = builder.version;
		this.romClass = builder.romClass;
		this.romConfig = builder.romConfig;
		this.phoneName = builder.phoneName;
		this.startupPackageName = builder.startupPackageName;
		this.startupClassName = builder.startupClassName;
        this.startupGravity = builder.startupGravity;
        this.startupImageView = builder.startupImageView;
        this.startupText = builder.startupText;
		this.notificationPackageName = builder.notificationPackageName;
		this.notificationClassName = builder.notificationClassName;
        this.notificationGravity = builder.notificationGravity;
        this.notificationImageView = builder.notificationImageView;
        this.notificationText = builder.notificationText;
		this.screenLockPackageName = builder.screenLockPackageName;
        this.screenLockClassName = builder.screenLockClassName;
        this.toastWindowPackageName = builder.toastWindowPackageName;
        this.toastWindowClassName = builder.toastWindowClassName;
        this.calendarPackageName = builder.calendarPackageName;
        this.calendarClassName = builder.calendarClassName;
        this.calendarGravity = builder.calendarGravity;
        this.calendarImageView = builder.calendarImageView;
        this.calendarText = builder.calendarText;
	}

	/**
	 * Each setter stores its argument unchanged, including null, and returns this so that calls
	 * chain. A second call to the same setter replaces the first. Nothing is validated.
	 */
	public static class Builder {
        /**
         * These fields start as null, unlike the bean's "" initializers: version, romClass,
         * romConfig, phoneName, and the startup, notification and calendar package and class
         * names. The screen lock and toast window names start as "".
         */
        private String version;
        private String romClass;
		private String romConfig;
		private String phoneName;
		private String startupPackageName;
		private String startupClassName;
        private String startupGravity = "buttom";
        private String startupImageView = "green";
        private String startupText = "";
		private String notificationPackageName;
		private String notificationClassName;
        private String notificationGravity = "buttom";
        private String notificationImageView = "green";
        private String notificationText = "";
		private String screenLockPackageName = "";
        private String screenLockClassName = "";
        private String toastWindowPackageName = "";
        private String toastWindowClassName = "";
        private String calendarPackageName;
        private String calendarClassName;
        private String calendarGravity = "buttom";
        private String calendarImageView = "green";
        private String calendarText = "";


        public Builder() {
		}

        /**
         * Stores its argument in version; the builder has no separate id field.
         */
        public Builder setId(String version){
            this.version = version;
            return this;
        }

		public Builder setRomClass(String romClass) {
			this.romClass = romClass;
			return this;
		}

		public Builder setRomConfig(String romConfig) {
			this.romConfig = romConfig;
			return this;
		}

		public Builder setPhoneName(String phoneName) {
			this.phoneName = phoneName;
			return this;
		}

		public Builder setStartupPackageName(String packageName) {
			this.startupPackageName = packageName;
			return this;
		}

		public Builder setStartupClassName(String className) {
			this.startupClassName = className;
			return this;
		}

        /**
         * Replaces the "buttom" default. Passing null does not restore the default; the bean then
         * holds null.
         */
        public Builder setStartupGravity(String startupGravity) {
            this.startupGravity = startupGravity;
            return this;
        }

        /**
         * Replaces the "green" default on the same terms as the gravity setter above.
         */
        public Builder setStartupImageView(String startupImageView) {
            this.startupImageView = startupImageView;
            return this;
        }

        public Builder setStartupText(String startupText) {
            this.startupText = startupText;
            return this;
        }

		public Builder setNotificationClassName(String notificationClassName) {
			this.notificationClassName = notificationClassName;
			return this;
		}

		public Builder setNotificationPackageName(
				String notificationPackageName) {
			this.notificationPackageName = notificationPackageName;
			return this;
		}

        public Builder setNotificationGravity(String notificationGravity) {
            this.notificationGravity = notificationGravity;
            return this;
        }

        public Builder setNotificationImageView(String notificationImageView) {
            this.notificationImageView = notificationImageView;
            return this;
        }

        public Builder setNotificationText(String notificationText) {
            this.notificationText = notificationText;
            return this;
        }

		public Builder setScreenLockClassName(String screenLockClassName) {
			this.screenLockClassName = screenLockClassName;
			return this;
		}

		public Builder setScreenLockPackageName(
				String screenLockPackageName) {
			this.screenLockPackageName = screenLockPackageName;
			return this;
		}

        public Builder setToastWindowClassName(String toastWindowClassName) {
            this.toastWindowClassName = toastWindowClassName;
            return this;
        }

        public Builder setToastWindowPackageName(String toastWindowPackageName) {
            this.toastWindowPackageName = toastWindowPackageName;
            return this;
        }

        public Builder setCalendarClassName(String calendarClassName) {
            this.calendarClassName = calendarClassName;
            return this;
        }

        public Builder setCalendarGravity(String calendarGravity) {
            this.calendarGravity = calendarGravity;
            return this;
        }

        public Builder setCalendarImageView(String calendarImageView) {
            this.calendarImageView = calendarImageView;
            return this;
        }

        /**
         * Calendar package and class names start null here. hasRomConfig(7) in PermissionDirector
         * is true only when both are set to non-empty values.
         */
        public Builder setCalendarPackageName(String calendarPackageName) {
            this.calendarPackageName = calendarPackageName;
            return this;
        }

        public Builder setCalendarText(String calendarText) {
            this.calendarText = calendarText;
            return this;
        }

		/**
		 * Passes this builder to the constructor, which reads the private fields directly. The
		 * builder is not reset, so build can be called again, and later setter calls only affect
		 * later builds.
		 */
		public PermissionBean build() {
			return new PermissionBean(this);
		}
	}

	/**
	 * Writes one space-separated line of "name: value" pairs. It leaves out version and the
	 * startup and notification gravity, image view and text, but includes the calendar's. A null
	 * field prints as "null" through StringBuilder.append.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
        builder.append("romClass: ").append(romClass);
        builder.append(" romConfig: ").append(romConfig );
        builder.append(" phoneName: ").append(phoneName);
        builder.append(" startupPackageName: ").append(startupPackageName);
        builder.append(" startupClassName: ").append(startupClassName);
		builder.append(" notificationPackageName: ").append(notificationPackageName);
		builder.append(" notificationClassName: ").append(notificationClassName);
		builder.append(" screenLockPackageName: ").append(screenLockPackageName);
        builder.append(" screenLockClassName: ").append(screenLockClassName);
        builder.append(" toastWindowPackageName: ").append(toastWindowPackageName);
        builder.append(" toastWindowClassName: ").append(toastWindowClassName );
        builder.append(" calendarPackageName: ").append(calendarPackageName);
        builder.append(" calendarClassName: ").append(calendarClassName);
        builder.append(" calendarGravity: ").append(calendarGravity );
        builder.append(" calendarImageView: ").append(calendarImageView) ;
        builder.append(" calendarText: ").append(calendarText);
		return builder.toString();
	}

    /**
     * A version, a date and a list of Permission entries. The list has no initializer, so
     * getPermission returns null until setPermission is called.
     */
    public static class PermissionConfigBean {
        private String version = "";
        private String date = "";
        private List<Permission> permission;
        public String getDate() {
            return date;
        }

        public List<Permission> getPermission() {
            return permission;
        }

        public String getVersion() {
            return version;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPermission(List<Permission> permission) {
            this.permission = permission;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Labels itself PermissionBean and prints the list through its toString, which in turn
            // calls each Permission's toString.
            return "PermissionBean [version=" + version + ", date=" + date
                    + ", Permission=" + permission + "]";
        }
    }

    /**
     * One entry's ROM configs and per-target intents. Getters named for a target return null when
     * that target's intent is absent. The int-keyed getters return "" when no intent matches the
     * type. When an intent is present, BaseIntent still turns an empty activity or package name
     * into null.
     */
    public static class Permission {
        private String id;
        private List<RomConfig> rom_config = null;
        private StartupIntent startup_intent = null;
        private NotificationIntent notification_intent = null;
        private ToastWindow_Intent toastwindow_intent = null;
        private ScreenLockIntent screenlock_intent = null;
        private CalendarIntent calendar_intent = null;

        // Only type 7 (calendar) is backed by an intent here
        private BaseIntent getIntent(int type){
            // Every other type falls through to null, including types for the startup,
            // notification, toast-window and screen-lock intents this class also holds. The
            // int-keyed getters below turn that null into "".
            switch (type){
                case 7:
                    return calendar_intent;
            }
            return null;
        }

        /**
         * Returns the field as it stands: null when no notification intent was set, otherwise that
         * intent.
         */
        private NotificationIntent getNotificationIntent(){
            if(notification_intent == null){
                return null;
            }
            return notification_intent;
        }

        /**
         * For type 7 there are three cases. No calendar intent gives "". An intent whose
         * activity_name is "" gives null, through BaseIntent. An intent holding "x" gives "x". Any
         * type other than 7 gives "".
         */
        public String getActivityName(int type) {
            BaseIntent baseIntent = getIntent(type);
            if(baseIntent == null){
                return "";
            }
            return baseIntent.getActivityName();
        }

        /**
         * Cover gravity is passed through unchanged. So a calendar intent with an empty
         * cover_gravity gives "", the same as a missing intent, and the two cases cannot be told
         * apart here.
         */
        public String getGravity(int type) {
            BaseIntent baseIntent = getIntent(type);
            if(baseIntent == null){
                return "";
            }
            return baseIntent.getCoverGravity();
        }

        public String getId() {
            return id;
        }

        /**
         * Same pattern as getGravity: "" for an unmatched type or a missing intent, otherwise
         * cover_imageview unchanged.
         */
        public String getImageView(int type) {
            BaseIntent baseIntent = getIntent(type);
            if(baseIntent == null){
                return "";
            }
            return baseIntent.getCoverImageView();
        }

        /**
         * Returns null in two cases: when notification_intent is absent, and, through BaseIntent,
         * when its activity_name is empty or null.
         */
        public String getNotificationActivityName() {
            if(notification_intent == null){
                return null;
            }
            return notification_intent.getActivityName();
        }

        /**
         * Null only when the intent is absent; an intent with an empty cover_gravity gives "".
         */
        public String getNotificationGravity() {
            if(notification_intent == null){
                return null;
            }
            return notification_intent.getCoverGravity();
        }
        public String getNotificationImageView() {
            if(notification_intent == null){
                return null;
            }
            return notification_intent.getCoverImageView();
        }
        public String getNotificationPackageName() {
            if(notification_intent == null){
                return null;
            }
            return notification_intent.getPackageName();
        }
        public String getNotificationText() {
            if(notification_intent == null){
                return null;
            }
            return notification_intent.getCoverText();
        }

        /**
         * Like getActivityName: "" for an unmatched type or a missing intent, null for a calendar
         * intent whose package_name is empty.
         */
        public String getPackageName(int type) {
            BaseIntent baseIntent = getIntent(type);
            if(baseIntent == null){
                return "";
            }
            return baseIntent.getPackageName();
        }

        /**
         * Null unless setRom_config was called; returns the stored list reference.
         */
        public List<RomConfig> getRom_config() {
            return rom_config;
        }

        /**
         * Returns the field directly, null when unset. ScreenLockIntent's own getters pass empty
         * names through as "" rather than null.
         */
        public ScreenLockIntent getScreenLockIntent() {
            return screenlock_intent;
        }

        /**
         * Null when there is no startup intent, and also when the intent's activity_name is empty,
         * through BaseIntent.
         */
        public String getStartupActivityName() {
            if(startup_intent == null){
                return null;
            }
            return startup_intent.getActivityName();
        }

        public String getStartupGravity() {
            if(startup_intent == null){
                return null;
            }
            return startup_intent.getCoverGravity();
        }
        public String getStartupImageView() {
            if(startup_intent == null){
                return null;
            }
            return startup_intent.getCoverImageView();
        }
        /**
         * Yields exactly the field's value either way, so callers get null when no startup intent
         * was set.
         */
        public StartupIntent getStartupIntent(){
            if(startup_intent == null){
                return null;
            }
            return startup_intent;
        }
        /**
         * Null either when startup_intent is absent or when its package_name is empty, so a null
         * result does not say which case applied.
         */
        public String getStartupPackageName() {
            if(startup_intent == null){
                return null;
            }
            return startup_intent.getPackageName();
        }
        public String getStartupText() {
            if(startup_intent == null){
                return null;
            }
            return startup_intent.getCoverText();
        }

        /**
         * "" for an unmatched type or a missing calendar intent, otherwise cover_text unchanged.
         */
        public String getText(int type) {
            BaseIntent baseIntent = getIntent(type);
            if(baseIntent == null){
                return "";
            }
            return baseIntent.getCoverText();
        }

        /**
         * Null when there is no toast-window intent, or when its activity_name is empty.
         */
        public String getToastWindowActivityName() {
            if(toastwindow_intent == null){
                return null;
            }
            return toastwindow_intent.getActivityName();
        }

        public String getToastWindowPackageName() {
            if(toastwindow_intent == null){
                return null;
            }
            return toastwindow_intent.getPackageName();
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the intent as given. Passing null clears it, and the getNotification getters then
         * return null.
         */
        public void setNotificationIntent(NotificationIntent intent) {
            this.notification_intent = intent;
        }

        public void setRom_config(List<RomConfig> rom_config) {
            this.rom_config = rom_config;
        }

        /**
         * Stores the intent as given. Passing null clears it, and the getStartup getters then
         * return null.
         */
        public void setStartupIntent(StartupIntent intent) {
            this.startup_intent = intent;
        }

        /**
         * Prints id, rom_config and the startup and notification intents. The toast-window,
         * screen-lock and calendar intents are not included.
         */
        @Override
        public String toString() {
            return "[id=" + id + ", rom_config=" + rom_config + ", StartupIntent=" + startup_intent
                    + ", NotificationIntent=" + notification_intent + "]";
        }
    }

    /**
     * Fields shared by the per-target intents. All five start as "", so a fresh instance returns
     * null from getActivityName and getPackageName but "" from the three cover getters.
     */
    private static class BaseIntent{
        public String activity_name = "";
        public String cover_gravity = "";
        public String cover_imageview = "";
        public String cover_text = "";
        public String package_name = "";

        /**
         * TextUtils.isEmpty treats null and "" alike, so either stored value reads back as null.
         * Callers need only test for null.
         */
        public String getActivityName(){
            if (TextUtils.isEmpty(activity_name)) {
                return null;
            }
            return activity_name;
        }

        public String getCoverGravity(){
            return this.cover_gravity;
        }

        public String getCoverImageView(){
            return this.cover_imageview;
        }

        public String getCoverText(){
            return this.cover_text;
        }

        /**
         * Same rule as getActivityName: an empty or null package_name reads back as null.
         */
        public String getPackageName(){
            if (TextUtils.isEmpty(package_name)) {
                return null;
            }
            return package_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        /**
         * An empty or null argument makes getPackageName return null afterwards.
         */
        public void setPackageName(String package_name) {
            this.package_name = package_name;
        }
    }

    /**
     * A phone name and its list of VersionConfig entries. version_config has no initializer and no
     * setter here, so on an instance made with new, getVersionConfig returns null.
     */
    public static class RomConfig {

        private String phone_name = "";
        private List<VersionConfig> version_config;
        public String getPhoneName() {
            return phone_name;
        }
        public List<VersionConfig> getVersionConfig() {
            return version_config;
        }

        @Override
        public String toString() {
            return "[version_config=" + version_config + ", phone_name=" + phone_name + "]";
        }
    }

    /**
     * Adds only a toString over the inherited fields; cover_imageview is not printed.
     */
    public static class StartupIntent extends BaseIntent{

        @Override
        public String toString() {
            return "[package_name=" + package_name + ", activity_name=" + activity_name
                    + ", cover_gravity=" + cover_gravity + ", cover_text=" + cover_text + "]";
        }
    }

    /**
     * Prints the same fields as StartupIntent but in a different order, with activity_name last;
     * cover_imageview is not printed.
     */
    public static class NotificationIntent extends BaseIntent{

        @Override
        public String toString() {
            return "[package_name=" + package_name + ", cover_gravity=" + cover_gravity
                    + ", cover_text=" + cover_text + ", activity_name=" + activity_name + "]";
        }
    }

    /**
     * Does not extend BaseIntent. It has no cover fields, and its getters return an empty name as
     * "" instead of converting it to null.
     */
    public static class ScreenLockIntent {
        private String package_name = "";
        private String activity_name = "";

        public String getActivityName() {
            return activity_name;
        }

        public String getPackageName() {
            return package_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        @Override
        public String toString() {
            return "[package_name=" + package_name + ", activity_name=" + activity_name + "]";
        }
    }

    /**
     * Prints the same fields as NotificationIntent in the same order. Permission exposes it only
     * through the toast-window getters.
     */
    public static class ToastWindow_Intent extends BaseIntent{

        @Override
        public String toString() {
            return "[package_name=" + package_name + ", cover_gravity=" + cover_gravity
                    + ", cover_text=" + cover_text + ", activity_name=" + activity_name + "]";
        }
    }

    /**
     * A key, value and contain_value triple, each starting as "". contain_value has a getter but
     * no setter here, so on an instance made with new it stays "".
     */
    public static class VersionConfig {

        private String contain_value = "";
        private String value = "";
        private String key = "";


        public String getContainValue() {
            return contain_value;
        }
        public String getKey() {
            return key;
        }
        public String getValue() {
            return value;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public void setValue(String value) {
            this.value = value;
        }


        /**
         * Prints in key, value, contain_value order, inside square brackets.
         */
        @Override
        public String toString(){
            StringBuilder builder = new StringBuilder();
            builder.append("[key=").append(key);
            builder.append(", value=").append(value);
            builder.append(", contain_value=").append(contain_value).append("]");
            return builder.toString();
        }
    }

    /**
     * The only intent type that Permission's int-keyed getters reach, through type 7. Its
     * toString, like StartupIntent's, leaves out cover_imageview.
     */
    public static class CalendarIntent extends BaseIntent{

        @Override
        public String toString() {
            return "[package_name=" + package_name + ", activity_name=" + activity_name
                    + ", cover_gravity=" + cover_gravity + ", cover_text=" + cover_text + "]";
        }
    }

}
