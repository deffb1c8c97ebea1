/*
 * Gathers app-wide state as public static fields and nested holder classes that any code can read
 * or overwrite, with no locking. Scalar fields start with fixed defaults. The auth, status-check
 * and web-service holders stay null until assigned. DataList keeps one contact list shared by the
 * whole process. The single-constant enums named after Android view types act only as tags, and
 * inside this class their simple names hide the platform classes of the same name.
 */
package com.evlator.castingcallsnew.utilities;

import com.evlator.entities.ContactListInfo;

import java.util.ArrayList;

public class Globals {


    /**
     * Starts empty rather than null, so string checks on these fields need no null test until some
     * code assigns null.
     */
    public static String mobnumber = "";

    public static String FCMToken = "";

    /**
     * Starts true, so the app counts as enabled until something sets it false; WSStatus and
     * hasValidFCM start false instead.
     */
    public static boolean AppStatus = true;
    public static String AppStatusMSG = "";

    public static String WSMeggage = "";

    public static boolean WSStatus = false;

    public static boolean hasValidFCM = false;


    public static final String AESCryptPassword = "YOUR_AES_PASSWORD";

    public static final String APPNAME = "Troll Share App";
    public static final String TAG = "TrollShareApp";

    public final static String English = "0";

    /**
     * Each of these enums has exactly one constant, named like its type, so Button.Button is the
     * only value of Button.
     */
    public enum Button {Button}

    ;

    public enum ImageView {ImageView}

    ;

    public enum TextView {TextView}

    ;

    public enum EditText {EditText}

    ;

    public enum RelativeLayout {RelativeLayout}

    ;

    public enum LinearLayout {LinearLayout}

    ;

    public enum ListView {ListView}

    ;

    public enum Spinner {Spinner}

    ;

    public enum ImageButton {ImageButton}

    ;

    public enum ScrollView {ScrollView}

    ;

    public enum WebView {WebView}

    ;

    public enum AutoCompleteTextView {AutoCompleteTextView}

    ;

    public enum RadioButton {RadioButton}

    ;

    public enum FrameLayout {FrameLayout}

    ;

    public enum TableLayout {TableLayout}

    ;

    public enum TableRow {TableRow}

    ;

    public enum GridLayout {GridLayout}

    ;

    public enum CheckBox {CheckBox}

    ;

    public enum Switch {Switch}

    ;

    public enum ToggleButton {ToggleButton}

    ;

    public enum ProgressBar {ProgressBar}

    ;

    public enum SeekBar {SeekBar}

    ;

    public enum RatingBar {RatingBar}

    ;

    public enum RadioGroup {RadioGroup}

    ;

    public enum GridView {GridView}

    ;

    public enum ExpandableListView {ExpandableListView}

    ;

    public enum HorizontalScrollView {HorizontalScrollView}

    ;

    public enum SearchView {SearchView}

    ;

    public enum TabHost {TabHost}

    ;

    public enum SlidingDrawer {SlidingDrawer}

    ;

    public enum Gallery {Gallery}

    ;

    public enum VideoView {VideoView}

    ;

    public enum TwoLineListItem {TwoLineListItem}

    ;

    public enum DialerFilter {DialerFilter}

    ;

    public enum TextClock {TextClock}

    ;

    public enum AnalogClock {AnalogClock}

    ;

    public enum DigitalClock {DigitalClock}

    ;

    public enum Chronometer {Chronometer}

    ;

    public enum DatePicker {DatePicker}

    ;

    public enum TimePicker {TimePicker}

    ;

    public enum CalendarView {CalendarView}

    ;

    public enum Space {Space}

    ;

    public enum CheckedTextView {CheckedTextView}

    ;

    public enum QuickContactBadge {QuickContactBadge}

    ;

    public enum MultiAutoCompleteTextView {MultiAutoCompleteTextView}

    ;

    public enum NumberPicker {NumberPicker}

    ;

    public enum ZoomButton {ZoomButton}

    ;

    public enum ZoomControls {ZoomControls}

    ;

    public enum MediaController {MediaController}

    ;

    public enum SurfaceView {SurfaceView}

    ;

    public enum TextureView {TextureView}

    ;

    public enum StackView {StackView}

    ;

    public enum ViewStub {ViewStub}

    ;

    public enum ViewAnimator {ViewAnimator}

    ;

    public enum ViewFlipper {ViewFlipper}

    ;

    public enum ViewSwitcher {ViewSwitcher}

    ;

    public enum ImageSwitcher {ImageSwitcher}

    ;

    public enum TextSwitcher {TextSwitcher}

    ;

    public enum AdapterViewFlipper {AdapterViewFlipper}

    ;

    public enum requestFocus {requestFocus}

    ;

    public enum View {View}

    ;

    public static class DataBase {
        public static final String DATABASE_NAME = "trollshare";
        /**
         * The path is absolute and ends with a slash, so DATABASE_NAME can be appended directly to
         * form a file path.
         */
        public static final String DATABASE_PATH = "/data/data/com.evlator.castingcallsnew/databases/";
    }

    public static class StatusCodes {
    }

    public static class DataList {

        /**
         * Created once when DataList is first loaded and shared by every caller; ArrayList does no
         * locking, so writers on different threads must coordinate.
         */
        public static ArrayList<ContactListInfo> contactListInfo = new ArrayList<ContactListInfo>();
    }

    public static class AuthHeaderVariables {
        /**
         * Every field in this holder is null until some code assigns it.
         */
        public static String DeviceID;
        public static String MacAddress;
        public static String MobileNumber;
        public static String DeviceType;
        public static String CustomerID;
        public static String Language;
        public static String ChannelID;
        public static String Version;
        public static String AppTypeID;
        public static String WSDLKey;


    }

    public static class AppStatusCheckerVariables {

        public static String AppStatus_Username;
        public static String AppStatus_Password;
        public static String AppStatus_AuthKey;


    }

    public static class ExceptionInfo {
        public static String ExMessage = "";
        /**
         * Defaults to the platform's alert dialog icon resource; ExType has no default and stays
         * null until set.
         */
        public static int ExIcon = android.R.drawable.ic_dialog_alert;
        public static Exceptions ExType;
    }

    /**
     * Plain labels named after standard exception classes with no link to them, so a caught
     * exception needs an explicit mapping to a constant.
     */
    public enum Exceptions {
        ArrayIndexOutOfBoundsException,
        ClassCastException,
        ClassNotFoundException,
        Error,
        Exception,
        IllegalArgumentException,
        IndexOutOfBoundsException,
        NoSuchFieldException,
        NullPointerException,
        NumberFormatException,
        RuntimeException,
        TimeoutException
    }


    public static class WS_URL {
        /**
         * Both are null until assigned, so they must be set before anything dereferences them.
         */
        static public String URL;
        static public String NAMESPACE;


    }
}
