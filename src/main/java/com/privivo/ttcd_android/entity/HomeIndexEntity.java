/*
 * Models a home page payload read from JSON: an int time, a list of title entries each with a link
 * and image, and a list of content entries describing goods. Each content entry has an id, prices,
 * storage, sales volume, image and name. Prices are held as raw objects, so they are accepted
 * whether the JSON sends numbers or strings, and the getters convert them to float.
 */
package com.privivo.ttcd_android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HomeIndexEntity implements Serializable {
    @JSONField(name = "time")
    private int time;
    @JSONField(name = "title")
    private List<TitleEntity> title;
    @JSONField(name = "content")
    private List<ContentEntity> content;

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(List<TitleEntity> title) {
        this.title = title;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public List<TitleEntity> getTitle() {
        return title;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Prints titles through TitleEntity.toString. Content items use Object's default form of class
     * name and hash, because ContentEntity declares no toString.
     */
    @Override
    public String toString() {
        return "HomeIndexEntity{" +
                "time=" + time +
                ", title=" + title +
                ", content=" + content +
                '}';
    }

    /**
     * Inner, not static: each entry keeps a reference to its HomeIndexEntity, and that object is
     * also written when an entry is serialized.
     */
    public class TitleEntity implements Serializable {
        @JSONField(name = "link")
        private String link;
        @JSONField(name = "image")
        private String image;

        public void setLink(String link) {
            this.link = link;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String toString() {
            return "TitleEntity{" +
                    "link='" + link + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }

    public class ContentEntity implements Serializable {
        @JSONField(name = "goods_id")
        private int goods_id;
        /**
         * Declared as Object, so whatever type the JSON value has, number or string, is stored as
         * it is; getOrigin_price does the float conversion.
         */
        @JSONField(name = "origin_price")
        private Object origin_price;
        @JSONField(name = "price")
        private Object price;
        @JSONField(name = "storage")
        private int storage;
        @JSONField(name = "sales_volume")
        private int sales_volume;
        @JSONField(name = "image")
        private String image;
        @JSONField(name = "name")
        private String name;

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setOrigin_price(Object origin_price) {
            this.origin_price = origin_price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public void setStorage(int storage) {
            this.storage = storage;
        }

        public void setSales_volume(int sales_volume) {
            this.sales_volume = sales_volume;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getGoods_id() {
            return goods_id;
        }

        /**
         * Converts through toString and Float.parseFloat. A stored 99 gives 99.0f, "12.50" gives
         * 12.5f and a missing value gives 0f, while text that is not a number throws
         * NumberFormatException.
         */
        public float getOrigin_price() {
            return origin_price == null ? 0f : Float.parseFloat(origin_price.toString());
        }

        /**
         * Same conversion as getOrigin_price, so a null price reads as 0f, the same as a real
         * price of zero.
         */
        public float getPrice() {
            return price == null ? 0f : Float.parseFloat(price.toString());
        }

        public int getStorage() {
            return storage;
        }

        public int getSales_volume() {
            return sales_volume;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
