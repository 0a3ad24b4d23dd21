/*
 * Stores eight independent int values in plain fields: a min/max pair for each of X and Y, a start
 * X/Y pair and a velocity X/Y pair. Each value is read and written only through its getter and
 * setter.
 */
package com.huawei.netopen.homenetwork.common.entity.model;

public class EightIntHolder {
    /**
     * The setters do not check the bounds, so nothing keeps minX at or below maxX (or minY at or
     * below maxY). Every field is 0 until it is set.
     */
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;

    private int startX;

    private int startY;

    private int velocityX;

    private int velocityY;

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(int velocityY) {
        this.velocityY = velocityY;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(int velocityX) {
        this.velocityX = velocityX;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }
}
