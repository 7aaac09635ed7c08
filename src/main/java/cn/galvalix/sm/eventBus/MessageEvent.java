/*
 * EventBus payload carrying a message text plus either a login flag or an AddUserBean, depending
 * on the constructor; the other field keeps its default of false or null. LoginActivity posts
 * loginSuccessMessage with the flag set to true.
 */
package cn.galvalix.sm.eventBus;

import cn.galvalix.sm.widget.AddUserBean;

public class MessageEvent {

    private String message;
    private boolean loginFlag;
    private AddUserBean userBean;

    public MessageEvent(String message, boolean loginFlag) {
        this.message = message;
        this.loginFlag = loginFlag;
    }

    public MessageEvent(String message, AddUserBean userBean) {
        this.message = message;
        this.userBean = userBean;
    }

    public String getMessage() {
        return message;
    }

    public boolean getLoginFlag() {
        return loginFlag;
    }

    public AddUserBean getUserBean() {
        return userBean;
    }
}
