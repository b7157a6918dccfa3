package com.alibaba.ability.result;

/** Stand-in for the container ability SDK SDK: ExecuteResult, with what the app calls. */
public class ExecuteResult {
}
