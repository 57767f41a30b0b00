/*
 * Groups the three parts of a post: its author, its text and likes, and its picture list, each
 * null until set.
 */
package com.obnolia.wb58cs.model_x;

import java.util.List;

/**
 * One circle post as the server sends it.
 */
public class CircleListRespone {
    private UserVo userVo;
    private CircleVo circleVo;
    private List<CircleResourceVo> circleResourceVos;

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public CircleVo getCircleVo() {
        return circleVo;
    }

    public void setCircleVo(CircleVo circleVo) {
        this.circleVo = circleVo;
    }

    /**
     * Returns the stored list object itself, so changes made through it are seen by every holder.
     */
    public List<CircleResourceVo> getCircleResourceVos() {
        return circleResourceVos;
    }

    public void setCircleResourceVos(List<CircleResourceVo> circleResourceVos) {
        this.circleResourceVos = circleResourceVos;
    }
}
