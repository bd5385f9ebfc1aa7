/*
 * Carries one vehicle record as a plain getter/setter bean that can cross Android component
 * boundaries as a Parcelable. The record has twenty-two string attributes plus a list of part
 * names. Two text builders join most of the attributes into a semicolon-separated line, and one of
 * them puts vinCode on its own first line. Parceling writes every field in declaration order, and
 * the Parcel constructor reads them back in exactly that order, so the two lists of statements
 * must be changed together.
 */
package com.nordania.carrepair.model.vinquery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MJVehicleBean implements Parcelable {

    /**
     * Every attribute is a string, including displacement, years and prices, so no parsing or
     * range check happens in this class; a field that is never set stays null.
     */
    private String body;
    private String vinCode;
    private String optionCode;
    private String displacement;
    private String modelYear;
    private String year;
    private String carCountry;
    private String optionInfo;
    private String carGrade;
    private String mjVehicleGroup;
    private String engine;
    private String brand;
    private String chassis;
    private String vehicleEn;
    private String subBrand;
    private String mjVehicleSys;
    private String transmission;
    private String drive;
    private String prefix;
    private String priceZone;
    private String minPrice;
    private String maxPrice;
    /**
     * The only list field; it is left out of toString and both text builders, but it is parceled
     * as the last entry.
     */
    private java.util.List<String> partNameList;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCarCountry() {
        return carCountry;
    }

    public void setCarCountry(String carCountry) {
        this.carCountry = carCountry;
    }

    public String getOptionInfo() {
        return optionInfo;
    }

    public void setOptionInfo(String optionInfo) {
        this.optionInfo = optionInfo;
    }

    public String getCarGrade() {
        return carGrade;
    }

    public void setCarGrade(String carGrade) {
        this.carGrade = carGrade;
    }

    public String getMjVehicleGroup() {
        return mjVehicleGroup;
    }

    public void setMjVehicleGroup(String mjVehicleGroup) {
        this.mjVehicleGroup = mjVehicleGroup;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getVehicleEn() {
        return vehicleEn;
    }

    public void setVehicleEn(String vehicleEn) {
        this.vehicleEn = vehicleEn;
    }

    public String getSubBrand() {
        return subBrand;
    }

    public void setSubBrand(String subBrand) {
        this.subBrand = subBrand;
    }

    public String getMjVehicleSys() {
        return mjVehicleSys;
    }

    public void setMjVehicleSys(String mjVehicleSys) {
        this.mjVehicleSys = mjVehicleSys;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPriceZone() {
        return priceZone;
    }

    public void setPriceZone(String priceZone) {
        this.priceZone = priceZone;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<String> getPartNameList() {
        return partNameList;
    }

    public void setPartNameList(List<String> partNameList) {
        this.partNameList = partNameList;
    }

    /**
     *
     * 车辆信息文本
     *
     **/
    public String toHomeSoBotString() {
        // Built by plain concatenation: subBrand and mjVehicleSys are joined with no separator,
        // and the remaining fields follow in a fixed order, each preceded by "; ". For subBrand
        // "A", mjVehicleSys "B" and year "Y", the text starts "AB; Y; ". A null field appears as
        // the word null. vinCode and partNameList are not included, and the text ends with ";" and
        // no line break.
        return subBrand + mjVehicleSys + "; " + year
                + "; " + displacement + "; " + transmission
                + "; " + carCountry + "; " + optionCode
                + "; " + optionInfo + "; " + body
                + "; " + carGrade + "; " + mjVehicleGroup
                + "; " + engine + "; " + brand
                + "; " + modelYear + "; " + chassis
                + "; " + vehicleEn + "; " + drive
                + "; " + prefix + "; " + priceZone
                + "; " + minPrice + "; " + maxPrice + ";";
    }

    /**
     *
     * 带VIN码的车辆信息文本
     *
     **/
    public String toSoBotString() {
        // Uses the same field order as toHomeSoBotString, but vinCode comes first on a line of its
        // own and the text ends with ";\n". Two results concatenated therefore stay on separate
        // lines, each starting with its VIN.
        return vinCode + ";\n" + subBrand + mjVehicleSys + "; " + year
                + "; " + displacement + "; " + transmission
                + "; " + carCountry + "; " + optionCode
                + "; " + optionInfo + "; " + body
                + "; " + carGrade + "; " + mjVehicleGroup
                + "; " + engine + "; " + brand
                + "; " + modelYear + "; " + chassis
                + "; " + vehicleEn + "; " + drive
                + "; " + prefix + "; " + priceZone
                + "; " + minPrice + "; " + maxPrice + ";\n";
    }

    @Override
    public String toString() {
        // Names all twenty-two string fields but leaves out partNameList.
        return "MJVehicleBean{" +
                "body='" + body + '\'' +
                ", vinCode='" + vinCode + '\'' +
                ", optionCode='" + optionCode + '\'' +
                ", displacement='" + displacement + '\'' +
                ", modelYear='" + modelYear + '\'' +
                ", year='" + year + '\'' +
                ", carCountry='" + carCountry + '\'' +
                ", optionInfo='" + optionInfo + '\'' +
                ", carGrade='" + carGrade + '\'' +
                ", mjVehicleGroup='" + mjVehicleGroup + '\'' +
                ", engine='" + engine + '\'' +
                ", brand='" + brand + '\'' +
                ", chassis='" + chassis + '\'' +
                ", vehicleEn='" + vehicleEn + '\'' +
                ", subBrand='" + subBrand + '\'' +
                ", mjVehicleSys='" + mjVehicleSys + '\'' +
                ", transmission='" + transmission + '\'' +
                ", drive='" + drive + '\'' +
                ", prefix='" + prefix + '\'' +
                ", priceZone='" + priceZone + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout and follows the field declarations. The Parcel
        // constructor must read the same sequence or values land in the wrong fields; for example,
        // swapping the first two writes would put the VIN into body on the receiving side.
        dest.writeString(this.body);
        dest.writeString(this.vinCode);
        dest.writeString(this.optionCode);
        dest.writeString(this.displacement);
        dest.writeString(this.modelYear);
        dest.writeString(this.year);
        dest.writeString(this.carCountry);
        dest.writeString(this.optionInfo);
        dest.writeString(this.carGrade);
        dest.writeString(this.mjVehicleGroup);
        dest.writeString(this.engine);
        dest.writeString(this.brand);
        dest.writeString(this.chassis);
        dest.writeString(this.vehicleEn);
        dest.writeString(this.subBrand);
        dest.writeString(this.mjVehicleSys);
        dest.writeString(this.transmission);
        dest.writeString(this.drive);
        dest.writeString(this.prefix);
        dest.writeString(this.priceZone);
        dest.writeString(this.minPrice);
        dest.writeString(this.maxPrice);
        // writeStringList records a count before the items, so createStringArrayList can bring
        // back a null list as null and an empty list as empty.
        dest.writeStringList(this.partNameList);
    }

    public MJVehicleBean() {
    }

    /**
     * Mirror of writeToParcel: each readString consumes the next string written, so a new field
     * has to be added at the same position in both methods.
     */
    protected MJVehicleBean(Parcel in) {
        this.body = in.readString();
        this.vinCode = in.readString();
        this.optionCode = in.readString();
        this.displacement = in.readString();
        this.modelYear = in.readString();
        this.year = in.readString();
        this.carCountry = in.readString();
        this.optionInfo = in.readString();
        this.carGrade = in.readString();
        this.mjVehicleGroup = in.readString();
        this.engine = in.readString();
        this.brand = in.readString();
        this.chassis = in.readString();
        this.vehicleEn = in.readString();
        this.subBrand = in.readString();
        this.mjVehicleSys = in.readString();
        this.transmission = in.readString();
        this.drive = in.readString();
        this.prefix = in.readString();
        this.priceZone = in.readString();
        this.minPrice = in.readString();
        this.maxPrice = in.readString();
        this.partNameList = in.createStringArrayList();
    }

    /**
     * Android looks up this public static CREATOR field by name when unmarshalling, and uses
     * newArray for typed arrays of this bean.
     */
    public static final Parcelable.Creator<MJVehicleBean> CREATOR = new Parcelable.Creator<MJVehicleBean>() {
        @Override
        public MJVehicleBean createFromParcel(Parcel source) {
            return new MJVehicleBean(source);
        }

        @Override
        public MJVehicleBean[] newArray(int size) {
            return new MJVehicleBean[size];
        }
    };
}
