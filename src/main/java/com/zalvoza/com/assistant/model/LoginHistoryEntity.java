package com.zalvoza.com.assistant.model;

import java.io.Serializable;

/**
 * A name that logged in before, kept in a file by ObjectToFile. Equal by login name.
 */
public class LoginHistoryEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoginHistoryEntity))
            return false;
        String other = ((LoginHistoryEntity) o).loginName;
        return loginName == null ? other == null : loginName.equals(other);
    }

    @Override
    public int hashCode() {
        return loginName == null ? 0 : loginName.hashCode();
    }
}
