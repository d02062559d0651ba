/*
 * Holds one sample's sieve percentages, Cu, Cc, limits and organic flag as nullable boxed values
 * and answers the tests both charts ask. A null LL or PL is tolerated: getPI returns 0 and the
 * chart tests catch the unboxing NullPointerException. In that case isClay and isAboveU fall back
 * to false, and isSilt falls back to true.
 */
package com.calremex.soilclassification;

public class Soil {
    Float f10;
    Float f4;
    Float f40;
    Float f200;
    Float cu; //Coefficient of uniformity
    Float cc; //Coefficient of curvature
    Float ll; //Liquid limit
    Float pl; //Plastic limit
    Boolean oc; //Organic content


    public boolean isFine(){
        return (this.f200 >= 50);
    }
    public boolean isOrganic(){
        return this.oc;
    }
    public boolean isHighlyPlastic(){
        return (this.pl != null && this.ll != null && this.ll >= 50);
    }
    public boolean isSand(){
        // Gives the share of the coarse fraction that passes f4; isFine short-circuits first, so
        // the denominator is above 50. Example: f4 = 60, f200 = 20 gives 40/80*100 = 50, which is
        // not sand.
        return (!this.isFine() && (this.f4-this.f200)/(100-this.f200)*100 > 50);
    }
    public boolean isClay(){
        boolean flag = false;
        try{
            if(this.getPI() > 0.73*(this.ll - 20) && this.getPI() > 7)
                flag = true;
        } catch(NullPointerException e){}
        return flag;
    }
    public boolean isSilt(){
        boolean flag = true;
        try{
            // A sample counts as silt when PI is below the A-line or below 4.
            if(!(this.getPI() < ( 0.73*(this.ll -20))) && !(this.getPI() < 4))
                flag = false;
        }
        catch(NullPointerException e){}
        return flag;
    }
    public boolean isWellGraded(){
        boolean flag = false;
        if(this.isSand()){
            flag = (this.cu >= 6 && this.cc >= 1 && this.cc <= 3);
        }
        else{
            flag = (this.cu >= 4 && this.cc >= 1 && this.cc <= 3);
        }

        return flag;
    }
    public boolean isClean(){return (this.f200 < 5);}
    public boolean hasFines(){ return this.f200 > 12;}
    public boolean isAboveU(){
        boolean flag = false;
        try{
            if(this.getPI() > (0.9*(this.ll - 8)))
                flag = true;
        } catch(NullPointerException e){}
        return flag;
    }

    public boolean isFineA(){return this.f200 >= 35;}
    public boolean isNonPlastic(){return (this.ll == null || this.pl == null);}

    public double getPI(){
        double result = 0;
        try{
            result = this.ll - this.pl;
        } catch(NullPointerException e){}
        return result;
    }

}
