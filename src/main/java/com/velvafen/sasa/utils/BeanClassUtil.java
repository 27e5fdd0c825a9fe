/*
 * Converts objects to and from Base64 text through Java object serialization, so an object can be
 * kept as a string. serialize returns null when writing fails, for example when the object or a
 * field it holds is not Serializable. deserialize returns null when the text cannot be read back
 * into an object.
 */
package com.velvafen.sasa.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

public class BeanClassUtil {
    /**
     * bean序列化
     *
     * @param bean
     * @return
     */
    public static String serialize(Object bean) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(bean);
            return new String(Base64.encodeBase64(baos.toByteArray()));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * bean反序列化
     *
     * @param obj
     * @return
     */
    public static Object deserialize(String obj) {
        // The caller casts the result, and the class of the stored object must be loadable when it
        // is read back.
        byte[] bytes = Base64.decodeBase64(obj.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Object bean = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);

            bean = ois.readObject();
        } catch (Exception e) {
        }
        return bean;
    }
}
