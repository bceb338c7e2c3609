/*
 * Stores a payment preference: two pay-type ints, a bank flag and id, wallet and full-wallet
 * flags, a wallet phone, a use_pos int and a pay_value string, each with a getter and setter.
 */
package com.prisavia.jalsalia.model;

import java.io.Serializable;

public class PreferencePayment implements Serializable
{
    private int pay_type;
    /**
     * real_pay_type is stored independently of pay_type; no method keeps the two consistent.
     */
    private int real_pay_type;
    private boolean isWallet;
    private boolean isFull;
    private String walletPhone;
    /**
     * use_pos and pay_value are stored exactly as passed; this class gives them no meaning.
     */
    private int use_pos;
    private String pay_value;
    /**
     * isBank and bankId are public, so they can change without going through setBank or setBankId.
     */
    public boolean isBank;
    public String bankId;

    /**
     * The only constructor takes all nine values; bankId comes third and isBank last, unlike the
     * field order, and bankId, walletPhone and pay_value are all Strings, so swapping them still
     * compiles.
     */
    public PreferencePayment(int pay_type, int real_pay_type, String bankId, boolean isWallet, boolean isFull, String walletPhone,
            int use_pos, String pay_value,boolean isBank)
    {
        this.pay_type = pay_type;
        this.real_pay_type = real_pay_type;
        this.bankId = bankId;
        this.isWallet = isWallet;
        this.isFull = isFull;
        this.walletPhone = walletPhone;
        this.use_pos = use_pos;
        this.pay_value = pay_value;
        this.isBank = isBank;
    }

    public int getPay_type()
    {
        return pay_type;
    }

    public void setPay_type(int pay_type)
    {
        this.pay_type = pay_type;
    }

    public boolean isWallet()
    {
        return isWallet;
    }

    public void setWallet(boolean wallet)
    {
        isWallet = wallet;
    }

    public boolean isFull()
    {
        return isFull;
    }

    public void setFull(boolean full)
    {
        isFull = full;
    }

    public String getWalletPhone()
    {
        return walletPhone;
    }

    public void setWalletPhone(String walletPhone)
    {
        this.walletPhone = walletPhone;
    }

    public int getUse_pos()
    {
        return use_pos;
    }

    public void setUse_pos(int use_pos)
    {
        this.use_pos = use_pos;
    }

    public String getPay_value()
    {
        return pay_value;
    }

    public void setPay_value(String pay_value)
    {
        this.pay_value = pay_value;
    }
    
    public boolean isBank()
    {
        return isBank;
    }
    
    public void setBank(boolean isBank)
    {
        this.isBank = isBank;
    }

    public int getReal_pay_type()
    {
        return real_pay_type;
    }

    public void setReal_pay_type(int real_pay_type)
    {
        this.real_pay_type = real_pay_type;
    }

    public String getBankId()
    {
        return bankId;
    }

    public void setBankId(String bankId)
    {
        this.bankId = bankId;
    }
}
