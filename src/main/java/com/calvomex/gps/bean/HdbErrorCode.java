/*
 * Fixed set of six result codes, each constant supplying its own string code through val() and
 * Chinese message through desc() by overriding the two abstract methods; the enum keeps no fields
 * or state.
 */
package com.calvomex.gps.bean;

public enum HdbErrorCode {

    SUCCESS{
        @Override
        public String val() {
            return "00000";
        }

        @Override
        public String desc() {
            return "成功";
        }
    },
    NO_AUTHOR {
        @Override
        public String val() {
            return "10001";
        }

        @Override
        public String desc() {
            return "没有权限";
        }
    },
    VER_SING_FAIL {
        @Override
        public String val() {
            return "20001";
        }

        @Override
        public String desc() {
            return "验签失败";
        }
    },LOSE_NEED {
        @Override
        public String val() {
            return "20002";
        }

        @Override
        public String desc() {
            return"必要数据缺失";
        }
    },OPEN_ACCOUNT_FAIL {
        @Override
        public String val() {
            return "20003";
        }

        @Override
        public String desc() {
            return "开户失败";
        }
    },PWD_ERROR {
        @Override
        public String val() {
            return "20007";
        }

        @Override
        public String desc() {
            return "密码不正确";
        }
    };

    /**
     * 获取错误码的描述性文本
     */
    public abstract String desc();
    /**
     * Codes are strings, so SUCCESS keeps its leading zeros as "00000"; compare them with equals
     * rather than as numbers, and note they are not consecutive (20003 is followed by 20007).
     */
    public abstract String val();
}
