/*
 * Holds an account name and a pwMD5 string. The no-argument constructor sets both to empty
 * strings, while the two-argument one stores whatever is passed, null included.
 */
package com.elladex.ezviewer.model.db.bean;

public class LoginAccount {
    private  String name;
    private String pwMD5;

    public LoginAccount() {
        name = "";
        pwMD5 = "";
    }

    public LoginAccount(String name, String pwMD5) {
        this.name = name;
        this.pwMD5 = pwMD5;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwMD5() {
        return pwMD5;
    }

    public void setPwMD5(String pwMD5) {
        this.pwMD5 = pwMD5;
    }
}
