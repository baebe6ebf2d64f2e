package com.ixmevik.student.utils;

/**
 * 排队执行的任务：taskNo 区分任务，planNo 决定怎么执行，message 是任务内容
 */
public class ConsumptionTask {
    public String taskNo;
    public String planNo;
    public String message;
}
