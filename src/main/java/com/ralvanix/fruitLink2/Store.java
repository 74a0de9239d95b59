/*
 * Saves and reads integer settings in one private SharedPreferences file named by MYPREFS. Each
 * call fetches the preferences from the stored Context; save commits synchronously, and load
 * returns 0 for any key never saved.
 */
package com.ralvanix.fruitLink2;

import android.content.Context;
import android.content.SharedPreferences;

public class Store {
    // 偏好设置文件名
    public static final String MYPREFS = "X25";
    private Context context;
    public Store(Context c)
    {
    	context = c;
    }
    
    protected void save(String key, int val) {// 存储
    	SharedPreferences gamePreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gamePreferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public int load(String key) {// 读取
    	SharedPreferences gamePreferences = context.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        return gamePreferences.getInt(key, 0);
    }
}
