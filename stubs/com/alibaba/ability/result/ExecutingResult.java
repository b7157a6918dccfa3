package com.alibaba.ability.result;

/** Stand-in for the container ability SDK SDK: ExecutingResult, with what the app calls. */
public class ExecutingResult extends ExecuteResult {
}
