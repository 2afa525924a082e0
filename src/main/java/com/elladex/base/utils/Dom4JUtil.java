/*
 * Builds Java objects from XML by reflection. Each child of the root whose tag equals the entity's
 * simple class name becomes a new instance, and each public field is filled from the child element
 * of the same name. List fields are read recursively, using the type of the list's first element.
 * A lazily created shared instance adds helpers that turn the Clientsetting.xml asset into
 * Clientsetting objects, either all of them keyed by projectName or only the first.
 */
package com.elladex.base.utils;

import android.content.Context;

import com.elladex.base.clientcustomization.Clientsetting;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.io.SAXReader;
import org.dom4j.Element;

public class Dom4JUtil<T> {

    /**
     * 读取xml文件
     * @param t
     *            对象实体
     * @param inputStream
     *            文件输入流
     * @return List
     */
    public List<T> readAssetXML(T t, InputStream inputStream) {
        List<T> list = new ArrayList<>();
        // Any parse or reflection failure is printed and the list is returned as it stands, which
        // may be empty.
        try {
            Element root = new SAXReader().read(inputStream).getRootElement();
            readXmlTree(t, list, root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 读取xml数据并将数据反射填充到java实体类
     * @param t 对象实体
     * @param list 数据列表
     * @param root 根节点
     * @throws IllegalAccessException 异常
     * @throws InstantiationException 异常
     */
    @SuppressWarnings("unchecked")
    private void readXmlTree(T t, List<T> list, Element root)
            throws IllegalAccessException, InstantiationException {
        // getFields returns only public fields, inherited ones included, taken from the template's
        // class.
        Field[] filds = t.getClass().getFields();
        Iterator iterAll = root.elementIterator(t.getClass().getSimpleName());
        while (iterAll.hasNext()) {
            Element ele = (Element) iterAll.next();
            // A fresh object comes from the no-arg constructor for every matching element, so the
            // passed-in object only supplies the class.
            t = (T) t.getClass().newInstance();
            for (int i = 0; i < filds.length; i++) {
                Field field = filds[i];
                field.setAccessible(true);
                // 获取接收数据值
                String value = ele.elementText(filds[i].getName());
                // List 字段：用其首个元素的类型递归读取 "类名 + s" 子节点
                if (field.getType().toString().contains("java.util.List")) {
                    try {
                        Class.forName("java.util.List");
                        // The new object's constructor must have put a sample element in this
                        // list, or get(0) fails. For a sample Item, the code reads the first
                        // <Items> child, then each <Item> inside it.
                        List<T> tmpList = (List<T>) field.get(t);
                        T t_temp = tmpList.get(0);
                        T tObj = (T) t_temp.getClass().newInstance();
                        Element element = (Element) ele
                                .elementIterator(t_temp.getClass().getSimpleName()+"s").next();
                        // Removing the sample lets the recursive call append the parsed items into
                        // the same list object.
                        tmpList.clear();
                        readXmlTree(tObj, tmpList, element);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing child gives null text. That stores null in a String field, and int
                    // fields fail parsing, which ends the whole read.
                    setFiledValue(t, field, (T) value);
                }
            }
            list.add(t);
        }
    }

    private void setFiledValue(T t, Field f, T value)
            throws IllegalAccessException {
        // The type string is, for example, "int" or "class java.lang.String", so a suffix test
        // covers both forms. Fields of any other type keep their defaults.
        String filedType = f.getType().toString();
        if (filedType.endsWith("String")) {
            f.set(t, value);
        } else if (filedType.endsWith("int")
                || filedType.endsWith("Integer")) {
            f.set(t, Integer.parseInt((String) value));
        } else if (filedType.endsWith("boolean")
                || filedType.endsWith("Boolean")) {
            // parseBoolean yields true only for "true", ignoring case. Null or any other text
            // gives false.
            f.set(t, Boolean.parseBoolean((String) value));
        } else if (filedType.endsWith("List")) {
            f.set(t, value);
        }
    }

    public static Dom4JUtil getInstance() {
        // Locking on the shared array ensures only one instance is created even if several threads
        // call this together.
        synchronized (lock) {
            if(mDom4jUtil == null) {
                mDom4jUtil = new Dom4JUtil<>();
            }
        }
        return mDom4jUtil;
    }

    private static Dom4JUtil<Clientsetting> mDom4jUtil;

    private static byte[] lock = new byte[0];

    /**
     * 读取asset 根目录下的Clientsetting.xml
     * @param context
     * @return hashmap集合
     */
    public HashMap<String, Clientsetting> readAssetXml(Context context) {
        HashMap<String, Clientsetting> results = new HashMap<String, Clientsetting>();
        try {
            InputStream inputStream = FileUtil.getInputStreamByAssetFileName(context,
                    "Clientsetting.xml");
            List<Clientsetting> list = readAssetXml(inputStream);
            int len = list.size();
            for (int i = 0; i < len; i++) {
                Clientsetting clientsetting = list.get(i);
                // If two entries share a projectName, the later one replaces the earlier one.
                results.put(clientsetting.projectName, clientsetting);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    public List<Clientsetting> readAssetXml(InputStream inputStream) {
        Dom4JUtil<Clientsetting> dom4jUtil = new Dom4JUtil<Clientsetting>();
        List<Clientsetting> list = dom4jUtil.readAssetXML(new Clientsetting(),
                inputStream);
        return list;
    }

    /**
     * 读取 asset 目录下 配置文件
     * @param context
     * @return
     */
    public Clientsetting readFirstAssetXml(Context context) {
        try {
            InputStream inputStream = FileUtil.getInputStreamByAssetFileName(context,
                    "Clientsetting.xml");
            List<Clientsetting> list = readAssetXml(inputStream);
            // Null is returned when the asset has no matching entries or cannot be opened.
            if (list.size() > 0) return list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
