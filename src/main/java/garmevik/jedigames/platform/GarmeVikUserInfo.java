/*
 * Read-only view of the logged-in user for the game. The platform class writes the package-private
 * fields from the login answer, and the getters expose them. All fields start empty or 0, which is
 * also what the game sees after logout.
 */
package garmevik.jedigames.platform;

public class GarmeVikUserInfo {
    String userId = "";
    String userToken = "";
    String userNickName = "";
    String headurl = "";
    String time = "";
    String sign = "";
    String userAccount = "";
    int isBindGoogle;
    int isBindFB;

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public int getIsBindGoogle() {
        return isBindGoogle;
    }

    public int getIsBindFB() {
        return isBindFB;
    }
}
