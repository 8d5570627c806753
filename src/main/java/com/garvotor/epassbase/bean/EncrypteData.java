package com.garvotor.epassbase.bean;

public class EncrypteData {
    public String data;

    public EncrypteData() {
    }

    public EncrypteData(String data) {
        this.data = data;
    }
}
