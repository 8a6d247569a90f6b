/**
 * Texts the client shows in the chat box and on the title screen, and the walk-to path request.
 */
public class ChatStrings {


    static boolean walkTo(int fromX, int fromY, int toX, int toY, boolean exact, int width, int height,
            int sizeX, int sizeY, int orientation, int type, int guard) {
        throw new UnsupportedOperationException("gap");
    }

    static String levelPrefix = "level-";
    static String skillPrefix = "skill-";
    static String useLabel = "Use";
    static String attackOption = "Attack";
    static String worldSelectTitle = "Select a world";
    static String upperStarLabel = "Members only world";
    static String lowerStarLabel = "Free world";
    static String firstSortLabel = "World";
    static String secondSortLabel = "Players";
    static String thirdSortLabel = "Location";
    static String fourthSortLabel = "Type";
    static String cancelLabel = "Cancel";
    static String offlineLabel = "OFF";
    static String fullLabel = "FULL";
    static String loadingTitle = "Loading - please wait.";
    static String connectionLostText = "Connection lost - please wait, reconnecting";
    static String usernameLabel = "User: ";
    static String passwordLabel = "Password: ";
    static String loginMenuTitle = "Welcome";
    static String leftButtonLabel = "New User";
    static String rightButtonLabel = "Existing User";
    static String loginLabel = "Login";
    static String noticeTitle = "Create a free account";
    static String noticeLine1 = "To create a new account you need to";
    static String noticeLine2 = "go back to the main page";
    static String noticeLine3 = "and select the 'create account'";
    static String noticeLine4 = "button near the top of that page.";
    static String worldLabel = "World";
    static String worldSwitchLabel = "Click to switch";
    static String worldSwitchPendingLabel = "Loading...";

    static String promptLine1 = "";
    static String promptLine2 = "Enter your username and password.";
    static String promptLine3 = "";
    static String emptyNameLine1 = "";
    static String emptyNameLine2 = "Please enter your username.";
    static String emptyNameLine3 = "";
    static String emptyPasswordLine1 = "";
    static String emptyPasswordLine2 = "Please enter your password.";
    static String emptyPasswordLine3 = "";
    static String connectingLine1 = "";
    static String connectingLine2 = "Connecting to server...";
    static String connectingLine3 = "";
    static String titleA = "You have just left another world.";
    static String titleB = "Your session moves over in:";
    static String titleOffset = " seconds";
    static String nullMarker = "hidden";

    static String thousandSuffix = "K";
    static String millionSuffix = "M";
}
