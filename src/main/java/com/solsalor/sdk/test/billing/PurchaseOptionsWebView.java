package com.solsalor.sdk.test.billing;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.WebView;

import com.solsalor.sdk.billing.Item;

import java.util.Map;

class PurchaseOptionsWebView extends WebView {

    public static final String ACTION_TAG = "action://";
    /**
     * Receives screenChange() on each configuration change; set once in the constructor and never
     * replaced.
     */
    private final PurchaseOptionsUIManager purchaseOptionsUIManager;
    private final Item item;
    /**
     * Picks which option map supplies the buttons; it is fixed at construction, so showing the
     * other set means building a new view.
     */
    private final boolean isPending;

    /**
     * Builds and loads the page right away, so the view shows content as soon as it is
     * constructed.
     */
    public PurchaseOptionsWebView(Context context, Item item, PurchaseOptionsUIManager purchaseOptionsUIManager,
            boolean isPending) {
        super(context);
        this.item = item;
        this.purchaseOptionsUIManager = purchaseOptionsUIManager;
        this.isPending = isPending;
        getSettings().setJavaScriptEnabled(true);
        // Loading reads isPending, so every field must be assigned above this call.
        loadPurchaseOptionsHtmlMarkup(item);
    }

    /**
     * Fills the template's two placeholders and hands the page to the WebView; it runs once per
     * instance, from the constructor.
     */
    private void loadPurchaseOptionsHtmlMarkup(Item item) {
        String viewMarkup = getMarkup();

        // Holds the HTML of all buttons; if the chosen map is empty it stays empty and the button
        // area shows nothing.
        StringBuilder buttonArea = new StringBuilder("");

        Map<String, String> options;
        // Both maps come from the same singleton; a map's keys become action names in the hrefs
        // and its values become the visible labels.
        if (isPending) {
            options = PurchaseOptions.INSTANCE.getPendingOptions();
        } else {
            options = PurchaseOptions.INSTANCE.getOptions();
        }

        // Buttons appear in the iteration order of the map's keySet, so the on-screen order is
        // whatever that map yields.
        for (String action : options.keySet()) {
            addButton(action, options.get(action), buttonArea);
        }

        // String.replace swaps literal text, not a pattern; the template holds BUTTON_AREA once,
        // inside the buttonArea div.
        viewMarkup = viewMarkup.replace("BUTTON_AREA", buttonArea.toString());
        // The title row joins title and price with one space, e.g. title "Gold Coins" and price
        // "$0.99" give "Gold Coins $0.99".
        viewMarkup = viewMarkup.replace("TOKEN_NAME", item.getTitle() + " " + item.getPrice());
        // Logs the whole finished page, item details included, at info level on every load.
        Log.i("Flexion", "markup after : " + viewMarkup);
        // The charset travels inside the MIME type string given as the second argument.
        loadData(viewMarkup, "text/html;charset=UTF-8", null);
    }

    /**
     * Appends one button whose arrow_right class picks up the right-arrow styling of #buttonArea,
     * and whose href attribute the page script reads on touch end.
     */
    private void addButton(String action, String label, StringBuilder buttonArea) {
        buttonArea.append("<button class=\"arrow_right\" href=\"");
        // A button element has no built-in href behaviour; the attribute only stores the target
        // that the touchend handler copies into window.location.href.
        buttonArea.append(ACTION_TAG + action);
        buttonArea.append("\">");
        buttonArea.append(label);
        buttonArea.append("</button>");
    }

    /**
     * Calls super first so the WebView updates for the new configuration, then notifies the UI
     * manager through screenChange().
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Log.i("TEST_ROTATE", "onConfigurationChanged " + newConfig);
        super.onConfigurationChanged(newConfig);
        purchaseOptionsUIManager.screenChange();
    }

    /**
     * Returns the page template with TOKEN_NAME and BUTTON_AREA as placeholders. On window load
     * its script registers touch listeners on every button. Touchstart adds the pressed class and
     * clears the drag flag. Touchmove removes pressed from all buttons and sets the flag. Touchend
     * clears pressed and navigates to the button's href only when no drag happened, so scrolling
     * the list never fires an action. Click events are cancelled with preventDefault.
     */
    private static String getMarkup() {
        // The stylesheet gives #buttonArea buttons light colours and the .pressed class the
        // inverted dark ones, which is the feedback the touch handlers toggle; the form helpers
        // attach listeners only when the page holds an input or form element.
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\r\n"
               + "<html><head>\r\n<title></title>\r\n"
               + "<script>\r\n"
               + "function ButtonActionListener() {\r\n"
               + "\t\r\n"
               + "\tvar buttonList = [];\r\n"
               + "\tvar isDragging = false;\r\n"
               + "\t\r\n"
               + "\tfunction getTouchStartListener(button) {\r\n"
               + "\t\treturn function (event) { \r\n"
               + "\t\t\tisDragging = false;\r\n"
               + "\t\t\tbutton.className += \" pressed\";\r\n"
               + "\t\t};\r\n"
               + "\t}\r\n"
               + "\t\r\n"
               + "\tfunction getTouchMoveListener(button) {\r\n"
               + "\t\treturn function (event) { \r\n"
               + "\t\t\tclearButtons(); \r\n"
               + "\t\t\tisDragging = true; \r\n"
               + "\t\t};\r\n"
               + "\t}\r\n"
               + "\t\r\n"
               + "\tfunction getTouchEndListener(button) {\r\n"
               + "\t\treturn function (event) { \r\n"
               + "\t\t\tclearButtons();\r\n"
               + "\t\t\tif (!isDragging) {\r\n"
               + "\t\t\t\twindow.location.href = button.getAttribute(\"href\");\r\n"
               + "\t\t\t}\r\n"
               + "\t\t};\r\n"
               + "\t}\r\n"
               + "\r\n"
               + "\tfunction getClickListener(button) {\r\n"
               + "\t\treturn function (event) { \r\n"
               + "\t\t\tevent.preventDefault();\r\n"
               + "\t\t};\r\n"
               + "\t}\r\n"
               + "\r\n"
               + "\tfunction clearButtons() {\r\n"
               + "\t\tfor (var index=0; index < buttonList.length ; index++) {\r\n"
               + "\t\t\tbuttonList[index].className = buttonList[index].className.replace( /(?:^|\\s)pressed(?!\\S)/g , '');\r\n"
               + "\t    }\r\n"
               + "\t};\r\n"
               + "\t\r\n"
               + "\tthis.add = function(button) {\r\n"
               + "\t\t\r\n"
               + "\t\tbutton.addEventListener(\"touchstart\", getTouchStartListener(button), false);\r\n"
               + "\t\tbutton.addEventListener(\"touchmove\", getTouchMoveListener(button), false);\r\n"
               + "\t\tbutton.addEventListener(\"touchend\", getTouchEndListener(button), false);\r\n"
               + "\t\tbutton.addEventListener(\"click\", getClickListener(button), false);\r\n"
               + "\t\t\r\n"
               + "\t\tbuttonList.push( button );\r\n"
               + "\t}\t\r\n"
               + "}\r\n"
               + "\r\n"
               + "\r\n"
               + "var buttonActionListener = new ButtonActionListener();\r\n"
               + "\r\n"
               + "function initButtonEventListeners() {\r\n"
               + "\tfor (var index=0; index<document.getElementsByTagName(\"button\").length; index++) {\r\n"
               + "\t\tvar button = document.getElementsByTagName(\"button\")[index];\r\n"
               + "\t\tbuttonActionListener.add( button );\r\n"
               + "\t}\r\n"
               + "}\r\n"
               + "\r\n"
               + "\r\n"
               + "function updateButtonHref() {\r\n"
               + "\tvar inputFormAction = document.getElementById(\"inputForm\").action;\r\n"
               + "\tvar inputText = document.getElementsByTagName(\"input\")[0].value;\r\n"
               + "\tinputText = inputText.replace(/,/g,'');\r\n"
               + "\tvar finalAction = inputFormAction + inputText;\r\n"
               + "\tvar inputButton = document.getElementsByTagName(\"button\")[0];\r\n"
               + "\tinputButton.setAttribute(\"href\", finalAction);\r\n"
               + "\t\r\n"
               + "\treturn inputButton;\r\n"
               + "}\r\n"
               + "\r\n"
               + "function updateWindowLocation() {\r\n"
               + "\tinputButton = updateButtonHref(); \r\n"
               + "\tvar url = inputButton.getAttribute(\"href\"); \r\n"
               + "\twindow.location.href=url;\r\n"
               + "\tevent.preventDefault();\r\n"
               + "}\r\n"
               + "\r\n"
               + "function initFormEventListeners() {\r\n"
               + "\r\n"
               + "\tvar button = document.getElementsByTagName(\"input\")[0];\r\n"
               + "\tif (button != null) {\r\n"
               + "\t\tbutton.addEventListener(\"keyup\", updateButtonHref, false);\r\n"
               + "\t}\r\n"
               + "\t\r\n"
               + "\tvar form = document.getElementsByTagName(\"form\")[0];\r\n"
               + "\tif (form != null) {\r\n"
               + "\t\tform.addEventListener(\"submit\", updateWindowLocation , false);\r\n"
               + "\t}\r\n"
               + "}\r\n"
               + "\r\n"
               + "window.onload=function(){\r\n"
               + "\tinitButtonEventListeners();\r\n"
               + "\tinitFormEventListeners();\r\n"
               + "};\r\n"
               + "\r\n"
               + "</script>\r\n"
               + "<style>\r\n"
               + ".allowCenterAlignment {height: 100%;}\r\n"
               + "body {margin: 0px;background-color: black;height: 100%;font-family:\"Roboto\";-webkit-tap-highlight-color: rgba(0,0,0,0);-webkit-user-select: none;}\r\n"
               + "#header {border-top-left-radius: 2em; border-top-right-radius: 2em; background-color: #082f3e;border-bottom: 3px solid #99ca3d;height: 2.7em;}\r\n"
               + "#header .left {float: left;}\r\n"
               + "#header .right {float: right;}\r\n"
               + "button {border: none;width: 100%;text-align: center;padding-left: 2em;padding-right: 2em;background-position: 50%;background-color: transparent;background-repeat: no-repeat;}\r\n"
               + "#header .button {width: 2.7em;height: 2.7em;background-size: 1.5em 1.5em;}\r\n"
               + "#header .exit {background-image: url('button_close.png');}\r\n"
               + "#header .back {background-image: url('button_arrow_left.png');}\r\n"
               + "#header .myaccount {background-image: url('icon_information.png');}\r\n"
               + "#header .discoveryHome {background-image: url('discovery_home.png');}\r\n"
               + "#header .separator {height: 1.5em;margin-top: 0.6em;border-left: 1px solid #3f5d68;}\r\n"
               + ".logo {background-image: url('thumbnail.png');height: 4em;width: 4em;background-size: 4em 4em;background-repeat:no-repeat}\r\n"
               + "#gameAreaPortrait {padding: 0.5em;padding-left: 1em;padding-right: 0em;word-wrap: break-word;font-size:1.3em;font-weight: bold;}\r\n"
               + "#dialogHeader {background-color: #dedee0; border-bottom-left-radius: 2em; border-bottom-right-radius: 2em; padding: 0.5em;padding-left: 1em;padding-right: 1em;word-wrap: break-word;font-size:1.0em;font-weight: bold;}\r\n"
               + "#gameAreaPortrait .noButton {color: #082f3e;background-color: #dedee0;}\r\n"
               + "#gameAreaPortrait table {width: 100%;}\r\n"
               + "#gameAreaPortrait td {text-align: center;vertical-align: middle;}\r\n"
               + "#gameAreaPortrait .gameTitle {padding-right: 0.5em;}\r\n"
               + "#gameAreaPortrait img {border: none;width: 90px;}\r\n"
               + "#gameAreaLandscape {padding: 0.5em;font-size:1.3em;font-weight: bold;padding-left: 0.7em;padding-right: 0.7em;word-wrap: break-word;}\r\n"
               + "#gameAreaLandscape .noButton {color: #082f3e;background-color: #dedee0;}"
               + "#gameAreaLandscape table {width: 100%;}\r\n"
               + "#gameAreaLandscape .logo {background-position: center;}\r\n"
               + "#gameAreaLandscape td {text-align: center;vertical-align: middle;width: 60%;}\r\n"
               + "#gameAreaLandscape img {border: none;width: 90px;}\r\n"
               + "#gameAreaButton {margin: 0;width: 100%;overflow:hidden;}\r\n"
               + "#gameAreaButton button {width: 100%;background-repeat: no-repeat;border: none;background-color: #dedee0;color: #082f3e;padding: 0;margin: 0;}\r\n"
               + "#gameAreaButton .pressed {background-color: #082f3e;color: #dedee0;}\r\n"
               + "#gameAreaButton .arrow_right {background-image: url('button_arrow_right.png');background-position: 100% center;padding-right: 3.0em;background-size: 4em 4em;background-repeat: no-repeat;}\r\n"
               + "#gameAreaButton .arrow_right_small {background-image: url('button_arrow_right.png');background-position: 0% center;padding-right: 1em;background-size: 3em 3em;background-repeat: no-repeat;}\r\n"
               + "#buttonArea {word-wrap: break-word;}\r\n"
               + "#buttonArea button {background-color: #dedee0;color: #082f3e;font-size: 0.8em;font-weight: bold;padding-top: 1.2em;padding-left: 2.5em;padding-bottom: 1.2em;padding-right: 2.5em;background-size: 1.5em;border-bottom: 1px solid #ffffff;direction: inherit;text-align: center;}\r\n"
               + "#buttonArea .pressed {background-color: #082f3e;color: #dedee0;}\r\n"
               + "#buttonArea button img {width: 1em;vertical-align: middle;}\r\n"
               + "#buttonArea .arrow_right {background-image: url('button_arrow_right.png');background-position: 95% center;background-size: 2em 2em;}\r\n"
               + "#buttonArea .arrow_left {background-image: url('button_arrow_left.png');background-position: 95% center;background-size: 2em 2em;}\r\n"
               + "#buttonArea .exitIcon {background-image: url('button_close.png');background-position: 95% center;background-size: 2em 2em;}\r\n"
               + "#buttonArea .info {background-image: url('icon_information.png');background-position: 1em 50%;background-size: 2em 2em;padding-left: 4em;}\r\n"
               + "#buttonArea .buy {background-image: url('button_arrow_right_green.png');background-position: 98% 50%;background-size: 2em 2em;font-size: 2em;padding-top: 0.8em;padding-bottom: 0.8em;padding-left: 1.7em;padding-right: 1.7em;line-height: 1.2em;border-top : 1px solid #99ca3b;border-bottom : 1px solid #99ca3b;color: #99ca3b;}\r\n"
               + "#buttonArea .centered {text-align: center;}\r\n"
               + "#footerArea {background-color: #082f3e;padding-top: 3px;border-top: 3px solid #99ca3d;min-height: 0.8em;position: relative;}\r\n"
               + ".verticallyCenteredParent {display: table;height: 100%;}\r\n"
               + ".verticallyCentered {display: table-cell;vertical-align: middle;width: 10000px;}\r\n"
               + ".bottomWhiteLine { border-bottom: 3px solid #ffffff; }\r\n"
               + ".rightWhiteLine { border-right: 3px solid #ffffff; }\r\n"
               + ".light {background-color: #dedee0;color: #082f3e;}\r\n"
               + ".dark {background-color: #082f3e;color: #dedee0;}\r\n"
               + ".blank {background-color: #dedee0;}\r\n"
               + ".informationArea {padding: 1.5em;font-size: 1em;}\r\n"
               + ".selectedPurchaseOption {margin: 0px;border: none;background-color: #082f3e;color: #dedee0;text-align: center;word-wrap: break-word;font-size: 1.3em;font-weight: bold;padding: 1.2em;}\r\n"
               + ".borderBottom {border-bottom: 1px solid #ffffff;}\r\n"
               + ".title {font-size: 1.3em;font-weight: bold;padding: 0.5em;color: #082f3e;}\r\n"
               + ".centered {text-align: center;}\r\n"
               + ".infoIcon {text-align: center;}\r\n"
               + ".alertIcon {text-align: center;}\r\n"
               + ".alignToTop {background-position: 1.5em 1em;}\r\n"
               + "</style> \r\n"
               + "</head><body>\r\n"
               + "<div id=\"header\">\r\n"
               + "</div>\r\n"
               + "<div id=\"dialogHeader\">\r\n"
               + " <div class=\"title centered\">TOKEN_NAME</div>\r\n"
               + "<div id=\"buttonArea\">\r\n"
               + "BUTTON_AREA\r\n"
               + "</div>\r\n"
               + "</body></html>";
    }

}
