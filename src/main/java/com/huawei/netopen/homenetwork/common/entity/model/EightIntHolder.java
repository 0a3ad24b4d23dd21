package com.huawei.netopen.homenetwork.common.entity.model;

/**
 * Plain holder of eight ints. Every field reads 0 until it is set, and the setters store any int
 * as given, with no range check.
 */
public class EightIntHolder {
    private int alpha;
    private int beta;
    private int gamma;
    private int delta;

    private int epsilon;

    private int zeta;

    private int eta;

    private int theta;

    public int getZeta() {
        return zeta;
    }

    public void setZeta(int zeta) {
        this.zeta = zeta;
    }

    public int getTheta() {
        return theta;
    }

    public void setTheta(int theta) {
        this.theta = theta;
    }

    public int getEpsilon() {
        return epsilon;
    }

    public void setEpsilon(int epsilon) {
        this.epsilon = epsilon;
    }

    public int getEta() {
        return eta;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBeta() {
        return beta;
    }

    public void setBeta(int beta) {
        this.beta = beta;
    }

    public int getGamma() {
        return gamma;
    }

    public void setGamma(int gamma) {
        this.gamma = gamma;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }
}
