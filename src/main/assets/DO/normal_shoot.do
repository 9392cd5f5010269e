# normal_shoot: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/spark.png 1 0 250 0 0 0 0 0.15 0.5 1 1 1 1 1 1 1 0
quad Particles/spark.png 1 0 250 0 0 0.5 0 0.15 0.05 1 1 1 1 1 1 1 0
quad Particles/spark.png 1 0 250 0 0 -0.5 0 0.15 0.05 1 1 1 1 1 1 1 0
